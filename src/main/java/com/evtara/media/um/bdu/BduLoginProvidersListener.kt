/*
 * Callback asked to open provider login with serialized data.
 */
package com.evtara.media.um.bdu

interface BduLoginProvidersListener {

	fun navigateToBduLogin(serializedData: String)
}
