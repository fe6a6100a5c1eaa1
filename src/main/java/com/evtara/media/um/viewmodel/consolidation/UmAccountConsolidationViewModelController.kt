/*
 * Abstract controller for the consolidation screen that fixes its analytics identity. It passes
 * the tracker, page section "sign in" and title parts "dtc" and "account consolidation" to the
 * base controller, and subclasses supply the rest.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

abstract class UmAccountConsolidationViewModelController(
    analyticsUseCase: UmAnalyticsTracker
) : UmBaseViewModelController<UmAccountConsolidationNavigationDelegate, UmAccountConsolidationViewModel>(
    analyticsTracker = analyticsUseCase,
    pageSection = "sign in",
    pageTitleParts = arrayOf("dtc", "account consolidation")
)
