/*
 * Contract for storing, reading and deleting string and boolean values by key.
 */
package com.evtara.media.um.services

interface SecureStorage {
    fun putString(value: String, key: String)
    fun getString(key: String): String?
    fun putBool(value: Boolean, key: String)
    fun getBool(key: String, defaultValue: Boolean = false): Boolean

    fun delete(key: String)
    fun clear()
}
