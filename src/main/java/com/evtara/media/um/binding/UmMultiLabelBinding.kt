/*
 * Data binding adapter for UmMultiLabelButton: it wires the view model's action through
 * bindAction, then leaves the remaining binding to the button's own setVariables, passing it the
 * same model and lifecycle wrapper.
 */
package com.evtara.media.um.binding

import androidx.databinding.BindingAdapter
import com.evtara.media.um.view.UmMultiLabelButton
import com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.bindAction

@Suppress("unused")
object UmMultiLabelBinding {
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    @JvmStatic
    fun bindLoadingButtonText(
        multiLabelButton: UmMultiLabelButton,
        multiLabelButtonViewModel: UmMultiLabelButtonViewModel,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper
    ) {
        bindAction(multiLabelButton, multiLabelButtonViewModel, lifecycleOwnerWrapper)
        multiLabelButton.setVariables(multiLabelButtonViewModel, lifecycleOwnerWrapper)
    }
}
