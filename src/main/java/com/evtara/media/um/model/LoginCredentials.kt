/*
 * An email and password pair, serializable through kotlinx.serialization.
 */
package com.evtara.media.um.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginCredentials(
    val email: String,
    val password: String
)
