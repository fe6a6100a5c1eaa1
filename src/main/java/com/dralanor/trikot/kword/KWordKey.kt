/*
 * Declares one read-only string property, translationKey, for implementing types.
 */
package com.dralanor.trikot.kword

interface KWordKey {
    val translationKey: String
}
