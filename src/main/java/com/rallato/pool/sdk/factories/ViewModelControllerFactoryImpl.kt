/*
 * Creates view-model controllers on demand. Each call returns a new instance and nothing is
 * cached. The debug and alert controllers receive the view-model factory so they can build their
 * own view models. The splash controller is wired only to the configuration use case.
 */
package com.rallato.pool.sdk.factories

import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModelController
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModelControllerImpl
import com.rallato.pool.sdk.usecase.ConfigurationUseCase
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModelController
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModelControllerImpl
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModelController
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModelControllerImpl

internal class ViewModelControllerFactoryImpl(
    private val viewModelFactory: ViewModelFactory,
    private val configurationUseCase: ConfigurationUseCase,
) : ViewModelControllerFactory {
    override fun debugViewModelController(): DebugViewModelController =
        DebugViewModelControllerImpl(viewModelFactory)

    override fun manageAlertsViewModelController(): ManageAlertViewModelController =
        ManageAlertViewModelControllerImpl(viewModelFactory)

    /**
     * The only method here that does not use viewModelFactory.
     */
    override fun sponsoredSplashPageViewModelController(): SponsoredSplashPageViewModelController =
        SponsoredSplashPageViewModelControllerImpl(configurationUseCase)
}
