/*
 * Runs the screen shown after consolidation, where the view model picks one of four navigation
 * outcomes. Choosing or confirming a plan simply calls navigateBack. Returning to consolidation
 * opens the form again on top of this screen. Going to DTC login reports RESULT_OK to this
 * screen's caller, opens the login screen and closes this one.
 */
package com.evtara.media.um.accountconsolidation

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.evtara.media.um.android.databinding.ActivityAccountConsolidationConfirmationBinding
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.dtc.DTCLoginActivity
import com.evtara.media.um.utils.extraSerializedData
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationNavigationDelegate
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModel
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModelController

class AccountConsolidationConfirmationActivity : BaseViewModelActivity<UmAccountConsolidationConfirmationNavigationDelegate, UmAccountConsolidationConfirmationViewModel>(), UmAccountConsolidationConfirmationNavigationDelegate {
    override val binding: ActivityAccountConsolidationConfirmationBinding by lazy {
        ActivityAccountConsolidationConfirmationBinding.inflate(layoutInflater)
    }

    override val viewModelController: UmAccountConsolidationConfirmationViewModelController by lazy {
        getViewModelController(UmAccountConsolidationConfirmationViewModelController::class)
    }

    companion object {
        fun intent(context: Context, serializedData: String) = Intent(context, AccountConsolidationConfirmationActivity::class.java)
            .extraSerializedData(serializedData)
    }

    /**
     * Plan selection has no screen of its own here; it is handled by going back.
     */
    override fun navigateToSelectPlan() {
        navigateBack()
    }

    override fun navigateToConfirmPlan(serializedData: String) {
        navigateBack()
    }

    override fun navigateToAccountConsolidation(serializedData: String) {
        // This screen is not finished here. Consolidation then finishes itself after starting a
        // new confirmation, so this instance stays underneath that new one.
        startActivity(AccountConsolidationActivity.intent(this, serializedData))
    }

    override fun navigateToDTCLogin() {
        // The result has to be set before finish, because it is delivered to the launching
        // activity when this one finishes.
        setResult(Activity.RESULT_OK)
        startActivity(DTCLoginActivity.intent(this))
        finish()
    }
}
