/*
 * Feeds a list view model's elements into a RecyclerView's ViewModelAdapter, which diffs each new
 * list against the shown one.
 */
package com.dralanor.trikot.viewmodels

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dralanor.trikot.viewmodels.adapter.ViewModelAdapter

object ListBinding {
    /**
     * Each elements value goes to the recycler view's ViewModelAdapter, set beforehand.
     */
    @JvmStatic
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    fun <T : ListItemViewModel> bindList(recyclerView: RecyclerView, listViewModel: ListViewModel<T>?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
        // Renewing drops an earlier binding's observer, so an old list can't overwrite the new
        // one.
        val cancellableManager = ViewBindings.renew(recyclerView, "list")
        bindViewModel(recyclerView, listViewModel, lifecycleOwnerWrapper)
        if (listViewModel == null || lifecycleOwnerWrapper == null) return
        // An adapter of another type, or none, receives nothing.
        listViewModel.elements.observe(cancellableManager, lifecycleOwnerWrapper.lifecycleOwner) { elements ->
            @Suppress("UNCHECKED_CAST")
            (recyclerView.adapter as? ViewModelAdapter<T>)?.submitList(elements)
        }
    }
}
