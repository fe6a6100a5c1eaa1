/*
 * Single navigation callback out of the create-password step, taking a pre-serialized payload
 * string.
 */
package com.evtara.media.um.dtc.subscribe

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface UmCreatePasswordNavigationDelegate : UmBaseNavigationDelegate {
    fun navigateToConfirmSubscription(serializedData: String)
}
