/*
 * Serializable splash logo settings; each field is nullable and has a default.
 */
package com.evtara.media.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class SponsoredSplashAppLogo(
    val keep: Boolean? = false,
    val position: Float? = 0.5f,
    val style: String? = "",
)
