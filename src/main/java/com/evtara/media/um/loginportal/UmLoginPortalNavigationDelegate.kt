package com.evtara.media.um.loginportal

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

/**
 * The three ways out of the login portal.
 */
interface UmLoginPortalNavigationDelegate : UmBaseNavigationDelegate {
    fun navigateToDtcLogin()
    fun navigateToBduLogin()
    fun navigateToSubscribe()
}
