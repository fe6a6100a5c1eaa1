package com.evtara.media.um.dtc.login

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

/**
 * Methods taking serializedData receive an already encoded payload string. navigateToSelectPlan
 * carries none. navigateBack passes loginSuccess on to its receiver.
 */
interface UmDTCLoginNavigationDelegate : UmBaseNavigationDelegate {
    /**
     * Navigate back
     */
    fun navigateBack(loginSuccess: Boolean)

    /**
     * Navigate to subscribe
     */
    fun navigateToSubscribe(serializedData: String)

    /**
     * Navigate to confirm plan
     */
    fun navigateToConfirmPlan(serializedData: String)

    /**
     * Navigation to select plan
     */
    fun navigateToSelectPlan()

    /**
     * Navigate to account consolidation
     */
    fun navigateToAccountConsolidation(serializedData: String)

    /**
     * Navigate to forgot password screen
     */
    fun navigateToForgotPassword(serializedData: String)
}
