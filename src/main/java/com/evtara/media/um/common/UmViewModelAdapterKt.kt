/*
 * Shortcuts that build a ViewModelAdapter with this module's data-binding variable ids filled in,
 * so item layouts must declare viewModel and lifecycleOwnerWrapper variables.
 */
package com.evtara.media.um.common

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.evtara.media.um.android.BR
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.adapter.GenericViewModelDiffCallback
import com.dralanor.trikot.viewmodels.adapter.ViewModelAdapter

/**
 * Inflates the same layoutId for every item.
 */
fun <MLI: ListItemViewModel> viewModelAdapter(
    layoutId: Int,
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback()
) = ViewModelAdapter<MLI>(layoutId, BR.viewModel, BR.lifecycleOwnerWrapper, lifecycleOwner, diffCallback)

/**
 * layoutMapper picks each item's layout; it comes last so callers can pass it as a trailing
 * lambda.
 */
fun <MLI: ListItemViewModel> viewModelAdapter(
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback(),
    layoutMapper: (item: MLI) -> Int
) = ViewModelAdapter<MLI>(BR.viewModel, BR.lifecycleOwnerWrapper, lifecycleOwner, diffCallback, layoutMapper)
