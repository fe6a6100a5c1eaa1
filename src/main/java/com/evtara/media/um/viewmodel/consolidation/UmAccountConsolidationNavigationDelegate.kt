/*
 * Adds a confirmation route to the base navigation contract, taking that screen's data already
 * serialized to a string.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface UmAccountConsolidationNavigationDelegate : UmBaseNavigationDelegate {
    fun navigateToConfirmation(serializedData: String)
}
