/*
 * Extends the base navigation delegate with a back step that reports success and an optional toast
 * message.
 */
package com.evtara.media.um.dtc.web

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface DTCWebRegisterNavigationDelegate : UmBaseNavigationDelegate {

    fun navigateBack(
        success: Boolean,
        toastMessage: String? = null,
    )

}
