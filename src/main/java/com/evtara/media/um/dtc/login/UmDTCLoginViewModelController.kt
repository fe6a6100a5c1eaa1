/*
 * Abstract base controller for the DTC login screen that fixes its navigation delegate and view
 * model types and passes fixed name strings to the base.
 */
package com.evtara.media.um.dtc.login

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

/**
 * Defines ViewModelController to manage dtc-login screen
 */

abstract class UmDTCLoginViewModelController(analyticsUseCase: UmAnalyticsTracker) :
    UmBaseViewModelController<UmDTCLoginNavigationDelegate, UmDTCLoginViewModel>(
        analyticsUseCase,
        "sign in",
        arrayOf("dtc", "sign in")
    ) {

    /**
     * Each concrete subclass must supply this flag.
     */
    abstract val forcePortraitMode: Boolean
}
