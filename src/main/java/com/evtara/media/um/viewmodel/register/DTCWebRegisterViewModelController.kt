/*
 * Binds the web register screen to its navigation delegate and web view model types, and adds the
 * default magic-link token handling. The base controller gets the analytics tracker and fixed
 * string arguments.
 */
package com.evtara.media.um.viewmodel.register

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.common.WebViewModel
import com.evtara.media.um.dtc.web.DTCWebRegisterNavigationDelegate
import com.evtara.media.um.viewmodel.common.UmWebViewModelController

abstract class DTCWebRegisterViewModelController(
    analyticsUseCase: UmAnalyticsTracker
) : UmWebViewModelController<DTCWebRegisterNavigationDelegate, WebViewModel>(analyticsUseCase, "register", arrayOf("new email")),
    MagicLinkTokenListener
