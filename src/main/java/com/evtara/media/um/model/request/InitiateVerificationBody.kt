/*
 * Wraps a single phone number in a kotlinx-serializable data class.
 */
package com.evtara.media.um.model.request

import kotlinx.serialization.Serializable

@Serializable
data class InitiateVerificationBody(
	val phoneNumber: String
)
