/*
 * Binds a ButtonViewModel to a TextView: visibility and tap action through the shared binders,
 * then label, colour and enabled state.
 */
package com.dralanor.trikot.viewmodels

import android.widget.TextView
import androidx.databinding.BindingAdapter

object ButtonViewModelBinder {
    /**
     * As a label, plus enabled and the tap action.
     */
    @JvmStatic
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    fun bind(view: TextView, buttonViewModel: ButtonViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
        // Renewing first cancels the previous button binding's observers on this view, even when
        // the new model is null.
        val cancellableManager = ViewBindings.renew(view, "button")
        bindViewModel(view, buttonViewModel, lifecycleOwnerWrapper)
        bindAction(view, buttonViewModel, lifecycleOwnerWrapper)
        if (buttonViewModel == null || lifecycleOwnerWrapper == null) return
        view.bindText(cancellableManager, lifecycleOwnerWrapper, buttonViewModel.text, buttonViewModel.richText, buttonViewModel.textColor)
        buttonViewModel.enabled.observe(cancellableManager, lifecycleOwnerWrapper.lifecycleOwner) { view.isEnabled = it }
    }

    @JvmStatic
    @BindingAdapter("view_model")
    fun bind(view: TextView, buttonViewModel: ButtonViewModel?) {
        // The owner comes from the view tree or activity; finding none only clears.
        bind(view, buttonViewModel, view.findLifecycleOwnerWrapper())
    }
}
