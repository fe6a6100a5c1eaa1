/*
 * Abstracts analytics reporting of screen names, page views and named events per page section.
 */
package com.evtara.media.um.analytics

interface UmAnalyticsTracker {

    fun setCurrentScreenName(currentScreenName: String)

    fun trackPageView(pageSection: String, pageTitleParts: List<String>)

    fun trackEvent(pageSection: String, eventName: String)
}
