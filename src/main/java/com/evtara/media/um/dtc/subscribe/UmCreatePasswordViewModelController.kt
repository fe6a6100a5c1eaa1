/*
 * Binds the create-password view model and delegate to the base controller, passing the analytics
 * strings "register" and ("new password"). Subclasses implement the rest.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class UmCreatePasswordViewModelController(analyticsTracker: UmAnalyticsTracker) :
    UmBaseViewModelController<UmCreatePasswordNavigationDelegate, UmCreatePasswordViewModel>(analyticsTracker, "register", arrayOf("new password"))
