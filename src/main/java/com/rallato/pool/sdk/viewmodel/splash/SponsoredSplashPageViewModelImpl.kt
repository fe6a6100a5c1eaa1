/*
 * Turns the sponsored-splash configuration into the publishers a splash screen binds to: duration,
 * visibility, tap action, background images, logo, logo position and status-bar style. Every
 * output maps the same shared configuration stream through small private helpers. Each helper
 * falls back to a fixed default when the value is not a SponsoredSplash.Value. viewData packs the
 * same helper results into one object, so it always agrees with the separate publishers. The
 * listener is only read when the tap action runs.
 */
package com.rallato.pool.sdk.viewmodel.splash

import com.evtara.media.sdk.model.configuration.SponsoredSplash
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashListener
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewData
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModel
import com.dralanor.trikot.foundation.ref.weakAtomicReference
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.viewmodels.mutable.MutableImageViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.dralanor.trikot.viewmodels.properties.SimpleImageFlow
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.dralanor.trikot.viewmodels.resource.ImageResource
import com.rallato.pool.sdk.helper.dynamicImageFlowProvider
import com.rallato.pool.sdk.resource.BellMediaImageResources
import com.rallato.pool.sdk.usecase.ConfigurationUseCase
import org.reactivestreams.Publisher

/**
 * Style value matched against appLogo.style to choose the dark status bar.
 */
private const val DEFAULT = "default"

class SponsoredSplashPageViewModelImpl(
    configurationUseCase: ConfigurationUseCase,
    listener: SponsoredSplashListener
) : MutableViewModel(), SponsoredSplashPageViewModel {

    override val duration: Publisher<Float>
    override val logo: MutableImageViewModel
    override val logoPosition: Publisher<Float>
    override val viewData: Publisher<SponsoredSplashPageViewData>
    override val isStatusBarDark: Publisher<Boolean>

    /**
     * Every derived publisher below maps this one shared stream.
     */
    private val sponsoredSplash: Publisher<SponsoredSplash> = configurationUseCase.sponsoredSplash.shared()

    override val portraitBackgroundImage: MutableImageViewModel
    override val landscapeBackgroundImage: MutableImageViewModel

    final override var hidden: Publisher<Boolean>

    final override var action: Publisher<ViewModelAction>

    /**
     * Held weakly, so this view model does not keep the listener alive. The setter is private, so
     * only init assigns it.
     */
    var listener: SponsoredSplashListener? by weakAtomicReference()
        private set

    init {
        this.listener = listener

        duration = sponsoredSplash.map { getDurationSeconds(it) }

        hidden = sponsoredSplash.map { sponsoredSplash ->
            isHidden(sponsoredSplash)
        }

        action = sponsoredSplash.map { sponsoredSplash ->
            val target = (sponsoredSplash as? SponsoredSplash.Value)?.target ?: ""

            ViewModelAction(
                onExecute = {
                    if (target.isNotEmpty()) {
                        // Read again at execute time, so a listener that has been collected is
                        // skipped.
                        this.listener?.navigateToExternalWeb(target)
                    }
                }
            )
        }

        portraitBackgroundImage = MutableImageViewModel(src = dynamicImageFlowProvider(sponsoredSplash.map { getPortraitBackgroundImage(it) })).apply {
            // Hidden whenever the portrait URL resolves to "", which includes every non-Value
            // configuration.
            hidden = sponsoredSplash.map { getPortraitBackgroundImage(it).isEmpty() }
        }

        landscapeBackgroundImage = MutableImageViewModel(src = dynamicImageFlowProvider(sponsoredSplash.map { getLandscapeBackgroundImage(it) })).apply {
            hidden = sponsoredSplash.map { getLandscapeBackgroundImage(it).isEmpty() }
        }

        // Unlike the backgrounds, the logo is a fixed image resource, so it is wrapped directly in
        // SimpleImageFlow.
        logo = MutableImageViewModel(src = { _, _ -> sponsoredSplash.map { SimpleImageFlow(getLogo(it)) } }).apply {
            // Shown only when appLogo.keep is true; a missing flag defaults to false and hides the
            // logo.
            hidden = sponsoredSplash.map { !isKeepLogo(it) }
        }

        logoPosition = sponsoredSplash.map { getLogoPosition(it) }

        viewData = sponsoredSplash.map {
            SponsoredSplashPageViewData(
                getDurationSeconds(it),
                getLogo(it),
                isHidden(it),
                getLogoPosition(it),
                getPortraitBackgroundImage(it),
                getLandscapeBackgroundImage(it),
                isKeepLogo(it)
            )
        }

        // startWith(false) gives subscribers a light status bar before any configuration arrives.
        // It turns dark only when the logo style equals "default".
        isStatusBarDark = sponsoredSplash.map {
            (it as? SponsoredSplash.Value)?.appLogo?.style == DEFAULT
        }.startWith(false)
    }

    internal fun getLogo(sponsoredSplash: SponsoredSplash): ImageResource {
        val logoStyle = (sponsoredSplash as? SponsoredSplash.Value)?.appLogo?.style

        return if (logoStyle == DEFAULT) BellMediaImageResources.APP_LOGO else BellMediaImageResources.APP_LOGO
    }

    private fun getDurationSeconds(sponsoredSplash: SponsoredSplash): Float {
        // Defaults to 2.5 seconds when there is no Value or no duration.
        return (sponsoredSplash as? SponsoredSplash.Value)?.duration ?: 2.5f
    }

    private fun isHidden(sponsoredSplash: SponsoredSplash): Boolean {
        // Hidden unless active is true and both images are non-empty. For example, active true,
        // portrait "p.jpg" and landscape "" gives hidden true.
        return !((sponsoredSplash as? SponsoredSplash.Value)?.active ?: false) ||
                (sponsoredSplash as? SponsoredSplash.Value)?.imagePortrait.isNullOrEmpty() ||
                (sponsoredSplash as? SponsoredSplash.Value)?.imageLandscape.isNullOrEmpty()
    }

    private fun getLogoPosition(sponsoredSplash: SponsoredSplash): Float {
        // Defaults to 0.5 when there is no Value, no appLogo or no position.
        val logoPosition: Float = (sponsoredSplash as? SponsoredSplash.Value)?.appLogo?.position ?: 0.5f

        return logoPosition
    }

    private fun getPortraitBackgroundImage(sponsoredSplash: SponsoredSplash): String {
        return (sponsoredSplash as? SponsoredSplash.Value)?.imagePortrait ?: ""
    }

    private fun getLandscapeBackgroundImage(sponsoredSplash: SponsoredSplash): String {
        return (sponsoredSplash as? SponsoredSplash.Value)?.imageLandscape ?: ""
    }

    private fun isKeepLogo(sponsoredSplash: SponsoredSplash): Boolean {
        val logoPosition: Boolean = (sponsoredSplash as? SponsoredSplash.Value)?.appLogo?.keep ?: false

        return logoPosition
    }
}
