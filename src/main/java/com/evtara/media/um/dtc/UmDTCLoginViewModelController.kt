/*
 * Abstract login controller tying the login navigation delegate to the login view model, passing
 * the tracker and fixed sign-in labels to its base class.
 */
package com.evtara.media.um.dtc

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class UmDTCLoginViewModelController(analyticsUseCase: UmAnalyticsTracker) :
    UmBaseViewModelController<UmDTCLoginNavigationDelegate, UmDTCLoginViewModel>(
        analyticsUseCase,
        "sign in",
        arrayOf("dtc", "sign in")
        ) {
    abstract val forcePortraitMode: Boolean
}
