package com.evtara.media.um.model.response

import com.dralanor.trikot.foundation.date.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Token endpoint answer (login/v2.1). expiresIn is in seconds; creationDate (epoch ms) is not sent
 * by the server and is set on receipt.
 */
@Serializable
data class LoginResponse(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("expires_in")
    val expiresIn: Long,
    @SerialName("account_id")
    val accountId: String? = null,
    val creationDate: Long = Date.now.epoch
)
