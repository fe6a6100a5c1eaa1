/*
 * Combines the splash listener with the base navigation delegate for the splash controller.
 */
package com.evtara.media.sdk.viewmodel.splash

import com.rallato.pool.sdk.viewmodel.BaseNavigationDelegate

interface SponsoredSplashPageNavigationDelegate : SponsoredSplashListener, BaseNavigationDelegate
