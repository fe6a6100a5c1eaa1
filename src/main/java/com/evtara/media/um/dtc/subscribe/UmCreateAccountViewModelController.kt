/*
 * Binds the create-account view model and its delegate to the base controller, passing the
 * analytics strings "register" and ("new email").
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class UmCreateAccountViewModelController(analyticsTracker: UmAnalyticsTracker) :
    UmBaseViewModelController<UmCreateAccountNavigationDelegate, UmCreateAccountViewModel>(analyticsTracker, "register", arrayOf("new email"))
