/*
 * Hosts the DTC login screen and serves as its own navigation delegate, so the view model's
 * navigation requests arrive at the overrides below. The companion builds the launch intent by
 * serializing the chosen login options into an extra, and the lazy controller reads that extra
 * back. Outcomes that count as a finished login set RESULT_OK before closing. Subscribing instead
 * opens the web register screen for a result, and this screen closes only if that result is OK.
 */
package com.evtara.media.um.dtc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.evtara.media.um.accountconsolidation.AccountConsolidationActivity
import com.evtara.media.um.android.databinding.ActivityLoginDtcBinding
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.dtc.login.DTCLoginOptions
import com.evtara.media.um.dtc.login.UMDTCLoginNavigationData
import com.evtara.media.um.dtc.login.UmDTCLoginNavigationDelegate
import com.evtara.media.um.dtc.login.UmDTCLoginViewModel
import com.evtara.media.um.dtc.login.UmDTCLoginViewModelController
import com.evtara.media.um.utils.extraSerializedData
import com.evtara.media.um.viewmodel.register.UMDTCWebRegisterOptions
import kotlinx.serialization.encodeToString

class DTCLoginActivity : BaseViewModelActivity<UmDTCLoginNavigationDelegate, UmDTCLoginViewModel>(),
                         UmDTCLoginNavigationDelegate {

    companion object {

        fun intent(
            context: Context,
            dtcLoginOptions: List<DTCLoginOptions> = DTCLoginOptions.defaultOptions(),
        ): Intent =
            Intent(context, DTCLoginActivity::class.java).apply {
                // The options are wrapped in UMDTCLoginNavigationData and encoded with the app's
                // JSON parser into the extra that viewModelController later reads through
                // extraSerializedData.
                val dataSerializer = UmApp.instance.umServiceLocator.jsonParser
                extraSerializedData(
                    serializedData = dataSerializer.encodeToString(
                        UMDTCLoginNavigationData(
                            options = dtcLoginOptions
                        )
                    )
                )
            }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. An OK result is passed on to this screen's caller. Any other
     * code hands result.data to showErrorMessage, and DTCWebRegisterActivity fills that intent
     * with an error_message extra on failure.
     */
    private val webRegisterActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                navigateBack()
            } else {
                showErrorMessage(result.data)
            }
        }

    override val binding: ActivityLoginDtcBinding by lazy {
        ActivityLoginDtcBinding.inflate(layoutInflater)
    }

    override val viewModelController: UmDTCLoginViewModelController by lazy {
        // A missing extra becomes an empty string, so the controller always receives a String and
        // never null.
        val serializedData = extraSerializedData ?: ""
        getViewModelController<UmDTCLoginViewModelController>(
            serializedData
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.let {
            // One view model flag drives both the up arrow and the home icon; without an action
            // bar this step is skipped.
            val showNavigationBackButton = viewModel.showNavigationBackButton
            it.setDisplayHomeAsUpEnabled(showNavigationBackButton)
            it.setDisplayShowHomeEnabled(showNavigationBackButton)
        }
    }

    /**
     * Sensor portrait is forced only when the controller asks for it; otherwise the base class
     * decides.
     */
    override val layoutOrientation: Int
        get() =
            if (viewModelController.forcePortraitMode) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else super.layoutOrientation

    override fun navigateBack(loginSuccess: Boolean) {
        // Only success sets a result; otherwise the caller gets whatever result was already set,
        // which is RESULT_CANCELED by default.
        if (loginSuccess) {
            setResult(Activity.RESULT_OK)
        }
        navigateBack()
    }

    override fun navigateToForgotPassword(serializedData: String) {
        startActivity(UmDtcResetPasswordActivity.intent(this, serializedData))
    }

    /**
     * Both plan steps are treated as a completed login, and the serialized data passed to the
     * confirm step is ignored.
     */
    override fun navigateToSelectPlan() {
        navigateBack(true)
    }

    override fun navigateToConfirmPlan(serializedData: String) {
        navigateBack(true)
    }

    override fun navigateToAccountConsolidation(serializedData: String) {
        startActivity(AccountConsolidationActivity.intent(this, serializedData))
        // Finishes with OK right after starting consolidation, so leaving the consolidation screen
        // does not return here.
        setResult(Activity.RESULT_OK)
        navigateBack()
    }

    override fun navigateToSubscribe(serializedData: String) {
        // The serialized data is not forwarded; the web screen opens with SKIP_SUBSCRIBE, and its
        // result is handled by webRegisterActivityResultLauncher.
        webRegisterActivityResultLauncher.launch(
            DTCWebRegisterActivity.intent(
                this, listOf(UMDTCWebRegisterOptions.SKIP_SUBSCRIBE)
            )
        )
    }
}
