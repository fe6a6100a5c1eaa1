/*
 * Serializable holder for a token's three segments, stored as strings.
 */
package com.evtara.media.um.jwt

import kotlinx.serialization.Serializable

@Serializable
data class JWT(
    val header: String,
    val payload: String,
    val signature: String
)
