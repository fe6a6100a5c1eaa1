/*
 * Callbacks a host implements for going back, messages and serialized dialogs.
 */
package com.evtara.media.um.viewmodel.common

interface UmBaseNavigationDelegate {
    fun navigateBack()
    fun showMessage(message: String)
    fun showDialog(serializedData: String)
}
