/*
 * Splash screen view model contract: the images and logo are fixed child view models, while status
 * bar tint, duration, logo position and viewData arrive as publishers.
 */
package com.evtara.media.sdk.viewmodel.splash

import com.dralanor.trikot.viewmodels.ImageViewModel
import com.dralanor.trikot.viewmodels.ViewModel
import org.reactivestreams.Publisher

interface SponsoredSplashPageViewModel : ViewModel {
    val landscapeBackgroundImage: ImageViewModel
    val portraitBackgroundImage: ImageViewModel
    val isStatusBarDark: Publisher<Boolean>

    val duration: Publisher<Float>
    val logo: ImageViewModel
    val logoPosition: Publisher<Float>
    val viewData: Publisher<SponsoredSplashPageViewData>
}
