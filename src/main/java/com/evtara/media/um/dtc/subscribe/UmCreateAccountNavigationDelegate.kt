/*
 * Navigation callbacks out of the create-account step; each target receives its payload already
 * serialized to a string.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface UmCreateAccountNavigationDelegate : UmBaseNavigationDelegate {
    fun navigateToCreatePassword(serializedData: String)
    fun navigateToDtcLogin(serializedData: String)
}
