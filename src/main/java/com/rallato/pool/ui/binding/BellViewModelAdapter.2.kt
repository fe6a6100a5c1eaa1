package com.rallato.pool.ui.binding

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.adapter.GenericViewModelDiffCallback
import com.dralanor.trikot.viewmodels.adapter.ViewModelAdapter

// Single-layout adapter: every item uses the same layout id.
fun <MLI : ListItemViewModel> viewModelAdapter(
    layoutId: Int,
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback()
): ViewModelAdapter<MLI> =
    viewModelAdapter(lifecycleOwner, diffCallback, { layoutId }, { _, _ -> }, { _, _ -> })

/**
 * layoutMapper comes last so callers can pass it as a trailing lambda; the create and bind hooks
 * are fixed to no-ops.
 */
fun <MLI : ListItemViewModel> viewModelAdapter(
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback(),
    layoutMapper: (MLI) -> Int
): ViewModelAdapter<MLI> =
    BellViewModelAdapter(lifecycleOwner, diffCallback, layoutMapper, { _, _ -> }, { _, _ -> })

/**
 * Both hooks default to no-ops, so callers supply only the ones they need alongside the layout
 * mapper.
 */
fun <MLI : ListItemViewModel> viewModelAdapter(
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback(),
    layoutMapper: (MLI) -> Int,
    onCreateViewHolder: (ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>, Int) -> Unit = { _, _ -> },
    onBindViewHolder: (ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>, Int) -> Unit = { _, _ -> }
): ViewModelAdapter<MLI> =
    BellViewModelAdapter(lifecycleOwner, diffCallback, layoutMapper, onCreateViewHolder, onBindViewHolder)
