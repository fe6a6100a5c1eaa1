/*
 * Implements the analytics tracker interface with empty bodies, so the events, page views and
 * screen names passed in are not recorded anywhere.
 */
package com.rallato.pool

import com.evtara.media.um.analytics.UmAnalyticsTracker

class AnalyticsTracker : UmAnalyticsTracker {
    override fun trackEvent(pageSection: String, eventName: String) {

    }

    override fun trackPageView(pageSection: String, pageTitleParts: List<String>) {

    }

    override fun setCurrentScreenName(currentScreenName: String) {

    }

}
