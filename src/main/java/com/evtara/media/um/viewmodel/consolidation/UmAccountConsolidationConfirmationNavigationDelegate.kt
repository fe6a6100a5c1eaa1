/*
 * Navigation targets the consolidation confirmation screen can request beyond the base delegate's.
 * Two of them take a serialized payload string.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface UmAccountConsolidationConfirmationNavigationDelegate : UmBaseNavigationDelegate {
    fun navigateToDTCLogin()
    fun navigateToAccountConsolidation(serializedData: String)
    fun navigateToSelectPlan()
    fun navigateToConfirmPlan(serializedData: String)
}
