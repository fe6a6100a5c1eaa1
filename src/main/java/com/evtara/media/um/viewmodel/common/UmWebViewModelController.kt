package com.evtara.media.um.viewmodel.common

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.common.WebViewModel

/**
 * Forwards to the base; page views are tracked unless
 * trackPageView is false.
 */
abstract class UmWebViewModelController<NavigationDelegate : UmBaseNavigationDelegate, VM : WebViewModel>(
    analyticsTracker: UmAnalyticsTracker,
    pageSection: String,
    pageTitleParts: Array<String>,
    trackPageView: Boolean = true
) : UmBaseViewModelController<NavigationDelegate, VM>(analyticsTracker, pageSection, pageTitleParts, trackPageView = trackPageView)
