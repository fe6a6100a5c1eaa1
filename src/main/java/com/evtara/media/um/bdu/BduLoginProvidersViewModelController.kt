/*
 * Fixes the provider-selection controller's analytics context to section "sign in" with title
 * parts "bdu" and "select provider".
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController

public abstract class BduLoginProvidersViewModelController(
	analyticsUseCase: UmAnalyticsTracker
) : UmBaseViewModelController<BduLoginProvidersNavigationDelegate, BduLoginProvidersViewModel>(
	analyticsTracker = analyticsUseCase,
	pageSection = "sign in",
	pageTitleParts = arrayOf("bdu", "select provider")
)
