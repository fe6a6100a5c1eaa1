/*
 * Concrete splash controller that builds its view model from the configuration use case, passing
 * itself as listener, and relays URL requests to the navigation delegate.
 */
package com.evtara.media.sdk.viewmodel.splash

import com.rallato.pool.sdk.usecase.ConfigurationUseCase
import com.rallato.pool.sdk.viewmodel.splash.SponsoredSplashPageViewModelImpl

class SponsoredSplashPageViewModelControllerImpl(configurationUseCase: ConfigurationUseCase) :
    SponsoredSplashPageViewModelController(), SponsoredSplashListener {

    override val viewModel: SponsoredSplashPageViewModel =
        SponsoredSplashPageViewModelImpl(configurationUseCase, this)

    override fun navigateToExternalWeb(url: String) {
        // With no delegate attached, the URL is dropped silently.
        navigationDelegate?.navigateToExternalWeb(url)
    }
}
