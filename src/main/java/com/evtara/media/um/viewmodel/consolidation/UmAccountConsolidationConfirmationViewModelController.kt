/*
 * Abstract base for the confirmation screen controller. It fixes the analytics page section and
 * page title parts handed to the base controller, and binds that controller to the confirmation
 * delegate and view model types.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class UmAccountConsolidationConfirmationViewModelController(analyticsUseCase: UmAnalyticsTracker) :
    UmBaseViewModelController<UmAccountConsolidationConfirmationNavigationDelegate, UmAccountConsolidationConfirmationViewModel>(
        analyticsTracker = analyticsUseCase,
        pageSection = "sign in",
        pageTitleParts = arrayOf("dtc", "account consolidation confirmation")
    )
