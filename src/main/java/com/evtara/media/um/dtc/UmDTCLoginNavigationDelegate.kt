/*
 * Navigation targets for the login screen; forgot password, account consolidation and confirm plan
 * receive their data as serialized strings.
 */
package com.evtara.media.um.dtc

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface UmDTCLoginNavigationDelegate : UmBaseNavigationDelegate {
    fun navigateToSubscribe()
    /**
     * The flag reports whether sign-in succeeded before leaving.
     */
    fun navigateBack(loginSuccess: Boolean)
    fun navigateToForgotPassword(serializedData: String)
    fun navigateToAccountConsolidation(serializedData: String)
    fun navigateToSelectPlan()
    fun navigateToConfirmPlan(serializedData: String)
}
