/*
 * Shows DTC registration in a web view and serves as its own navigation delegate. The launch
 * intent carries the register options serialized into an extra. Every exit goes through
 * navigateBack(success, toastMessage): the web success callback, the back press and the plain
 * navigateBack. That method sets the result, refreshes the token and then closes.
 */
package com.evtara.media.um.dtc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evtara.media.um.android.databinding.ActivityUmWebViewModelBinding
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.common.WebViewModel
import com.evtara.media.um.dtc.web.DTCWebRegisterNavigationDelegate
import com.evtara.media.um.utils.extraSerializedData
import com.evtara.media.um.utils.setup
import com.evtara.media.um.viewmodel.register.DTCWebRegisterViewModelController
import com.evtara.media.um.viewmodel.register.UMDTCWebRegisterNavigationData
import com.evtara.media.um.viewmodel.register.UMDTCWebRegisterOptions
import kotlinx.serialization.encodeToString

class DTCWebRegisterActivity :
    BaseViewModelActivity<DTCWebRegisterNavigationDelegate, WebViewModel>(),
    DTCWebRegisterNavigationDelegate {


    companion object {
        fun intent(
            context: Context,
            options: List<UMDTCWebRegisterOptions> = UMDTCWebRegisterOptions.default(),
        ): Intent =
            Intent(context, DTCWebRegisterActivity::class.java).apply {
                // The options are encoded into the extra here, but the controller below is
                // obtained without an explicit data argument.
                extraSerializedData(
                    UmApp.instance.umServiceLocator.jsonParser.encodeToString(
                        UMDTCWebRegisterNavigationData(
                            options = options
                        )
                    )
                )
            }
    }

    override val binding: ActivityUmWebViewModelBinding by lazy {
        ActivityUmWebViewModelBinding.inflate(layoutInflater)
    }

    override val viewModelController: DTCWebRegisterViewModelController by lazy {
        getViewModelController<DTCWebRegisterViewModelController>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A success signal from the web page closes with OK, and a received magic link token is
        // passed to the controller.
        binding.webview.setup(
            navigateBackWithSuccess = { navigateBack(true) },
            onMagicLinkTokenReceived = { viewModelController.onMagicLinkTokenReceived(it) }
        )
    }

    override fun navigateBack(success: Boolean, toastMessage: String?) {
        if (success) {
            setResult(Activity.RESULT_OK)
        } else {
            // A failure uses RESULT_FIRST_USER and puts the message into error_message, which may
            // be null. The login screen treats any non-OK code as an error.
            setResult(Activity.RESULT_FIRST_USER, Intent().apply {
                putExtra("error_message", toastMessage)
            })
        }
        // The token is refreshed on both outcomes, before the screen closes.
        viewModelController.refreshToken()
        // Calls the base class because this class's own navigateBack() would re-enter
        // navigateBack(false) and recurse.
        super.navigateBack()
    }

    /**
     * Treats a back press as an unsuccessful registration.
     */
    override fun onBackPressed() {
        navigateBack(false)
    }

    override fun navigateBack() {
        // Routes a plain close through the failure path, so the caller always receives an explicit
        // result.
        navigateBack(false)
    }
}
