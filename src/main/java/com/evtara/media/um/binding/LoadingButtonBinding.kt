/*
 * Binds button view models to a UmLoadingButton from layout attributes, with one overload for a
 * plain ButtonViewModel and one for UmLoadingButtonViewModel. Both observe text and enabled
 * streams for as long as the wrapped lifecycle owner allows, writing into the button's text child
 * and its enabled flag, and pass click handling to bindAction. Only the second overload also
 * switches between label and progress bar from a loading stream.
 */
package com.evtara.media.um.binding

import android.view.View
import androidx.databinding.BindingAdapter
import com.evtara.media.um.view.UmLoadingButton
import com.evtara.media.um.viewmodel.common.UmLoadingButtonViewModel
import com.dralanor.trikot.streams.reactive.distinctUntilChanged
import com.dralanor.trikot.streams.reactive.observe
import com.dralanor.trikot.viewmodels.ButtonViewModel
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.bindAction

@Suppress("unused")
object LoadingButtonBinding {
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    @JvmStatic
    fun bindLoadingButtonText(
        loadingButton: UmLoadingButton,
        loadingButtonViewModel: ButtonViewModel,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper
    ) {
        loadingButtonViewModel.text.observe(lifecycleOwnerWrapper.lifecycleOwner) {
            loadingButton.text.text = it
        }
        // A plain button model has no loading stream, so the spinner is taken out of layout and
        // the label shown once, without waiting for any emission.
        loadingButton.progressBar.visibility = View.GONE
        loadingButton.text.visibility = View.VISIBLE
        bindAction(loadingButton, loadingButtonViewModel, lifecycleOwnerWrapper)
        loadingButtonViewModel.enabled.distinctUntilChanged().observe(lifecycleOwnerWrapper.lifecycleOwner) {
            loadingButton.isEnabled = it
        }
    }

    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    @JvmStatic
    fun bindLoadingButtonText(
        loadingButton: UmLoadingButton,
        umLoadingButtonViewModel: UmLoadingButtonViewModel,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper
    ) {
        umLoadingButtonViewModel.text.observe(lifecycleOwnerWrapper.lifecycleOwner) {
            loadingButton.text.text = it
        }
        umLoadingButtonViewModel.loading.observe(lifecycleOwnerWrapper.lifecycleOwner) {
            // INVISIBLE rather than GONE keeps each hidden child's layout space; true shows the
            // spinner and hides the label, false does the reverse.
            loadingButton.progressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
            loadingButton.text.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
        bindAction(loadingButton, umLoadingButtonViewModel, lifecycleOwnerWrapper)
        umLoadingButtonViewModel.enabled.distinctUntilChanged().observe(lifecycleOwnerWrapper.lifecycleOwner) {
            loadingButton.isEnabled = it
        }
    }
}
