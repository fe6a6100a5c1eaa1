/*
 * Hosts a web view for provider sign-in and returns the outcome to the activity that started it.
 * The launch intent carries serialized data, and onCreate sets up the web view with a callback
 * that ends the screen successfully. navigateBack maps success to RESULT_OK and failure to
 * RESULT_FIRST_USER with an error_message extra, then closes the screen. attemptRetry reruns the
 * view model's page-finished handling later on the main thread.
 */
package com.evtara.media.um.bdu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.evtara.media.um.android.databinding.ActivityLoginBduBinding
import com.evtara.media.um.common.BaseViewModelActivity
import com.evtara.media.um.utils.extraSerializedData
import com.evtara.media.um.utils.setup

class BduLoginActivity :
	BaseViewModelActivity<BduLoginNavigationDelegate, BduLoginViewModel>(),
	BduLoginNavigationDelegate {

	companion object {
		fun intent(context: Context, serializedData: String): Intent = Intent(context, BduLoginActivity::class.java)
			.extraSerializedData(serializedData)
	}

	override val binding: ActivityLoginBduBinding by lazy { ActivityLoginBduBinding.inflate(layoutInflater) }

	override val viewModelController: BduLoginViewModelController by lazy {
		getViewModelController(BduLoginViewModelController::class) as BduLoginViewModelController
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding.loginBduWebview.setup({ navigateBack(true) })
	}

	override fun navigateBack(success: Boolean, toastMessage: String?) {
		if (success) {
			setResult(Activity.RESULT_OK)
		} else {
			val resultIntent = Intent()
			resultIntent.putExtra("error_message", toastMessage)
			setResult(Activity.RESULT_FIRST_USER, resultIntent)
		}
		navigateBack()
	}

	override fun attemptRetry(attemptCount: Int, pageUrl: String) {
		// The delay grows with the number of attempts already made
		Handler(Looper.getMainLooper()).postDelayed(
				{
					viewModelController.viewModel.onPageFinished(pageUrl)
				},
				attemptCount * 1000L
		)
	}
}
