/*
 * Reset-password screen that acts as its own navigation delegate and wires only its layout binding
 * and view model controller. It is opened from DTCLoginActivity.navigateToForgotPassword.
 */
package com.evtara.media.um.dtc

import android.content.Context
import android.content.Intent
import com.evtara.media.um.android.databinding.ActivityDtcResetPasswordBinding
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordNavigationDelegate
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModel
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelController
import com.evtara.media.um.utils.extraSerializedData

class UmDtcResetPasswordActivity :
    BaseViewModelActivity<UmDTCResetPasswordNavigationDelegate, UmDTCResetPasswordViewModel>(),
    UmDTCResetPasswordNavigationDelegate {

    override val binding: ActivityDtcResetPasswordBinding by lazy {
        ActivityDtcResetPasswordBinding.inflate(layoutInflater)
    }

    override val viewModelController: UmDTCResetPasswordViewModelController by lazy {
        getViewModelController<UmDTCResetPasswordViewModelController>()
    }

    companion object {
        /**
         * Unlike the other DTC screens, this intent takes data that is already serialized and
         * stores it unchanged, without encoding anything.
         */
        fun intent(
            context: Context,
            serializedData: String
        ): Intent = Intent(context, UmDtcResetPasswordActivity::class.java).extraSerializedData(
            serializedData = serializedData
        )
    }
}
