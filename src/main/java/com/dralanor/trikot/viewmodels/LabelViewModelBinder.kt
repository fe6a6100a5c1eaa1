/*
 * Binds a LabelViewModel to a TextView: visibility through bindViewModel, then text and colour
 * through bindText.
 */
package com.dralanor.trikot.viewmodels

import android.widget.TextView
import androidx.databinding.BindingAdapter

object LabelViewModelBinder {
    /**
     * A null model or wrapper only drops what an earlier binding of the view observed.
     */
    @JvmStatic
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    fun bind(view: TextView, labelViewModel: LabelViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
        // The "label" slot is separate from the "viewModel" slot bindViewModel renews, so each
        // drops only its own observers.
        val cancellableManager = ViewBindings.renew(view, "label")
        bindViewModel(view, labelViewModel, lifecycleOwnerWrapper)
        if (labelViewModel == null || lifecycleOwnerWrapper == null) return
        view.bindText(cancellableManager, lifecycleOwnerWrapper, labelViewModel.text, labelViewModel.richText, labelViewModel.textColor)
    }

    @JvmStatic
    @BindingAdapter("view_model")
    fun bind(view: TextView, labelViewModel: LabelViewModel?) {
        // Owner found from the view tree or activity.
        bind(view, labelViewModel, view.findLifecycleOwnerWrapper())
    }
}
