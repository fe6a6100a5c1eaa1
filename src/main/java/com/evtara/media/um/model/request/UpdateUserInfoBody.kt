/*
 * Bundles first name, last name and phone number; each field lacks a default, so decoding requires
 * all three.
 */
package com.evtara.media.um.model.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserInfoBody(
	val firstName: String,
	val lastName: String,
	val phoneNumber: String,
)
