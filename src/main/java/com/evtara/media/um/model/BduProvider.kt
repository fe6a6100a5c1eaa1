/*
 * A serializable BDU provider holding an identifier, a display name and a logo.
 */
package com.evtara.media.um.model

import kotlinx.serialization.Serializable

@Serializable
data class BduProvider(
    val id: String,
    val displayName: String,
    val logo: String,
)
