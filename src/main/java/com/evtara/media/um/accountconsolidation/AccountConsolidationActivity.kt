/*
 * Runs the account consolidation screen, which holds a password-creation section with a list of
 * password rules. Callers build the intent through the companion factory, which attaches the
 * serialized data as an extra. When the view model asks for confirmation, this screen hands the
 * view model's serialized data to the confirmation screen and closes itself.
 */
package com.evtara.media.um.accountconsolidation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.evtara.media.um.android.R
import com.evtara.media.um.android.databinding.ActivityAccountConsolidationBinding
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.common.UmVerticalLinearItemDecorator
import com.evtara.media.um.common.viewModelAdapter
import com.evtara.media.um.utils.extraSerializedData
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationNavigationDelegate
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModel
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModelController
import com.evtara.media.um.viewmodel.password.UmPasswordRuleViewModel
import com.dralanor.coffeeshop.extensions.dpToPx

class AccountConsolidationActivity : BaseViewModelActivity<UmAccountConsolidationNavigationDelegate, UmAccountConsolidationViewModel>(), UmAccountConsolidationNavigationDelegate {
    override val binding: ActivityAccountConsolidationBinding by lazy {
        ActivityAccountConsolidationBinding.inflate(layoutInflater)
    }
    override val viewModelController: UmAccountConsolidationViewModelController by lazy {
        getViewModelController(UmAccountConsolidationViewModelController::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The rules list is set up once, after super.onCreate, and every row is bound through the
        // generic view-model adapter.
        binding.createPassword.rules.apply {
            // A default LinearLayoutManager is vertical, so the rules stack from top to bottom.
            layoutManager = LinearLayoutManager(this@AccountConsolidationActivity)
            // The decorator is given 12.dpToPx as the gap between consecutive rule rows.
            addItemDecoration(UmVerticalLinearItemDecorator(12.dpToPx))
            // Each row is inflated from view_create_password_rule and typed to
            // UmPasswordRuleViewModel, with this activity passed as the adapter's second argument.
            adapter = viewModelAdapter<UmPasswordRuleViewModel>(R.layout.view_create_password_rule, this@AccountConsolidationActivity)
        }
    }

    companion object {
        fun intent(context: Context, serializedData: String) = Intent(context, AccountConsolidationActivity::class.java)
            .extraSerializedData(serializedData)
    }

    override fun navigateToConfirmation(serializedData: String) {
        startActivity(AccountConsolidationConfirmationActivity.intent(this, serializedData))
        // This finishes after starting the next screen, so pressing back from the confirmation
        // does not return to this form.
        finish()
    }
}
