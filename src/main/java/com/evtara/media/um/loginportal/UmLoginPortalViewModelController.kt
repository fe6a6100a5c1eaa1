package com.evtara.media.um.loginportal

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

/**
 * The base controller receives the tracker with "sign in" and "select type".
 */
abstract class UmLoginPortalViewModelController(analyticsTracker: UmAnalyticsTracker) :
    UmBaseViewModelController<UmLoginPortalNavigationDelegate, UmLoginPortalViewModel>(analyticsTracker, "sign in", arrayOf("select type"))
