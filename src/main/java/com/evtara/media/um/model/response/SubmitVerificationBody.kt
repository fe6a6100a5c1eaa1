/*
 * Serializable request body that carries a single verification code string.
 */
package com.evtara.media.um.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SubmitVerificationBody(
    val verificationCode: String
)
