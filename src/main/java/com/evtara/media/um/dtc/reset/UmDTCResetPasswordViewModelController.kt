/*
 * Ties the reset-password view model and navigation delegate to the shared base controller,
 * passing the fixed strings "sign in" and ("dtc", "forget password") with the tracker.
 */
package com.evtara.media.um.dtc.reset

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class UmDTCResetPasswordViewModelController(analyticsUseCase: UmAnalyticsTracker) : UmBaseViewModelController<UmDTCResetPasswordNavigationDelegate, UmDTCResetPasswordViewModel>(analyticsUseCase, "sign in", arrayOf("dtc", "forget password"))
