/*
 * Lists the view-model controllers the SDK can supply, one method per screen: debug, alert
 * management and sponsored splash page.
 */
package com.rallato.pool.sdk.factories

import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModelController
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModelController
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModelController

interface ViewModelControllerFactory {
    fun debugViewModelController(): DebugViewModelController
    fun manageAlertsViewModelController(): ManageAlertViewModelController
    fun sponsoredSplashPageViewModelController(): SponsoredSplashPageViewModelController
}
