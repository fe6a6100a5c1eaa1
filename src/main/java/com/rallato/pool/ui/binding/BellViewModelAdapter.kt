/*
 * Wraps the base view model adapter so that callers can add per-holder setup without subclassing.
 * BellViewModelAdapter first lets the base class create or bind each holder, then calls the hooks
 * it was given. The viewModelAdapter overloads build these adapters with no-op hooks unless the
 * caller passes its own.
 */
package com.rallato.pool.ui.binding

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.adapter.GenericViewModelDiffCallback
import com.dralanor.trikot.viewmodels.adapter.ViewModelAdapter

/**
 * A view model adapter that invokes callbacks after view holders are created and bound.
 */
open class BellViewModelAdapter<MLI : ListItemViewModel>(
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI>,
    layoutMapper: (MLI) -> Int,
    private val onAfterCreateViewHolder: (ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>, Int) -> Unit = { _, _ -> },
    private val onAfterBindViewHolder: (ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>, Int) -> Unit = { _, _ -> }
    // Fixed ids handed to the base adapter ahead of the lifecycle owner
) : ViewModelAdapter<MLI>(2, 1, lifecycleOwner, diffCallback, layoutMapper) {
    // The hook is called with the view type, not a position, because no item is attached to the
    // holder yet at creation.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ViewDataBinding> {
        // The base adapter creates the holder first, so the hook sees its binding already
        // inflated.
        return super.onCreateViewHolder(parent, viewType).also {
            onAfterCreateViewHolder(it, viewType)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<out ViewDataBinding>, position: Int) {
        // The base bind must run first so that the hook works on a holder that already shows this
        // position's item.
        super.onBindViewHolder(holder, position)
        onAfterBindViewHolder(holder, position)
    }
}

// Single-layout adapter: every item uses the same layout id.
fun <MLI : ListItemViewModel> viewModelAdapter(
    layoutId: Int,
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback()
): ViewModelAdapter<MLI> =
    viewModelAdapter(lifecycleOwner, diffCallback, { layoutId }, { _, _ -> }, { _, _ -> })

/**
 * Because the layout mapper is the last parameter, callers can pass it as a trailing lambda and
 * keep the default diff callback.
 */
fun <MLI : ListItemViewModel> viewModelAdapter(
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback(),
    layoutMapper: (MLI) -> Int
): ViewModelAdapter<MLI> =
    BellViewModelAdapter(lifecycleOwner, diffCallback, layoutMapper, { _, _ -> }, { _, _ -> })

/**
 * The single-layout factory reaches this overload, since it passes all five arguments.
 */
fun <MLI : ListItemViewModel> viewModelAdapter(
    lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI> = GenericViewModelDiffCallback(),
    layoutMapper: (MLI) -> Int,
    onCreateViewHolder: (ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>, Int) -> Unit = { _, _ -> },
    onBindViewHolder: (ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>, Int) -> Unit = { _, _ -> }
): ViewModelAdapter<MLI> =
    BellViewModelAdapter(lifecycleOwner, diffCallback, layoutMapper, onCreateViewHolder, onBindViewHolder)
