/*
 * Base web controller for BDU login that fixes its delegate and view model types and passes fixed
 * "sign in" strings.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmWebViewModelController

abstract class BduLoginViewModelController(
    analyticsUseCase: UmAnalyticsTracker
):
    UmWebViewModelController<BduLoginNavigationDelegate, BduLoginViewModel>(analyticsUseCase, "sign in", arrayOf("bdu", "sign in"))
