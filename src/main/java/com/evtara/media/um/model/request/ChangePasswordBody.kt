/*
 * Carries an old and a new password as a kotlinx-serializable data class.
 */
package com.evtara.media.um.model.request

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordBody(
	val oldPassword: String,
	val newPassword: String
)
