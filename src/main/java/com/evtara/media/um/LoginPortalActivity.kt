/*
 * Runs the login portal screen. The base activity pairs the inflated layout with a view model from
 * the controller, and that view model calls back into this activity through the three navigation
 * delegate methods. Every destination is started through the same result launcher. When a child
 * screen returns RESULT_OK, this screen reports RESULT_OK to its own caller and then calls
 * navigateBack, which passes the success one level up.
 */
package com.evtara.media.um

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.evtara.media.um.android.databinding.ActivityLoginPortalBinding
import com.evtara.media.um.bdu.BduProvidersActivity
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.dtc.DTCLoginActivity
import com.evtara.media.um.dtc.DTCWebRegisterActivity
import com.evtara.media.um.loginportal.UmLoginPortalNavigationDelegate
import com.evtara.media.um.loginportal.UmLoginPortalViewModel
import com.evtara.media.um.loginportal.UmLoginPortalViewModelController

class LoginPortalActivity : BaseViewModelActivity<UmLoginPortalNavigationDelegate, UmLoginPortalViewModel>(), UmLoginPortalNavigationDelegate {
    override val binding: ActivityLoginPortalBinding by lazy {
        ActivityLoginPortalBinding.inflate(layoutInflater)
    }

    override val viewModelController: UmLoginPortalViewModelController by lazy {
        getViewModelController(UmLoginPortalViewModelController::class)
    }

    /**
     * This is registered as a field initializer because AndroidX requires registration before the
     * activity reaches STARTED. Registering later, for example inside a navigation call, would
     * throw.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled result, or any other code, is ignored, so the user stays on the portal and
        // can choose again.
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            navigateBack()
        }
    }

    companion object {
        fun intent(context: Context) = Intent(context, LoginPortalActivity::class.java)
    }

    override fun navigateToDtcLogin() {
        activityResultLauncher.launch(DTCLoginActivity.intent(this))
    }

    override fun navigateToBduLogin() {
        activityResultLauncher.launch(BduProvidersActivity.intent(this))
    }

    override fun navigateToSubscribe() {
        activityResultLauncher.launch(DTCWebRegisterActivity.intent(this))
    }
}
