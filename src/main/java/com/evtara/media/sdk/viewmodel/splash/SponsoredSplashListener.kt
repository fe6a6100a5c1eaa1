/*
 * Callback taking a URL to open; the splash controller implements and forwards it.
 */
package com.evtara.media.sdk.viewmodel.splash

interface SponsoredSplashListener {
    fun navigateToExternalWeb(url: String)
}
