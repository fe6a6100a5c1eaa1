/*
 * Models the sponsored splash configuration as either decoded settings or an explicit "not set"
 * state.
 */
package com.evtara.media.sdk.model.configuration

import kotlinx.serialization.Serializable

sealed class SponsoredSplash {
    /**
     * Every field has a default, so a missing JSON key still decodes, while an explicit null stays
     * null.
     */
    @Serializable
    data class Value(
        val active: Boolean? = false,
        val imagePortrait: String? = "",
        val imageLandscape: String? = "",
        val duration: Float? = 2.5f,
        val target: String? = "",
        val appLogo: SponsoredSplashAppLogo? = SponsoredSplashAppLogo()
    ) : SponsoredSplash()

    /**
     * Marks absent configuration, distinct from a Value whose active flag is false.
     */
    object NotSet : SponsoredSplash()
}
