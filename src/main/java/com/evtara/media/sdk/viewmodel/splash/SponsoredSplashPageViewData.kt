/*
 * Immutable bundle of the splash screen's settings, emitted as one value by the view model's
 * viewData publisher.
 */
package com.evtara.media.sdk.viewmodel.splash

import com.dralanor.trikot.viewmodels.resource.ImageResource

data class SponsoredSplashPageViewData(
    val durationSeconds: Float,
    val logo: ImageResource,
    val hidden: Boolean,
    val logoPosition: Float,
    val portraitBackgroundImage: String,
    val landscapeBackgroundImage: String,
    val keepLogo: Boolean
)
