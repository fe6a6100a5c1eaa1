/*
 * A RecyclerView ListAdapter whose items are bound through data binding: each item's layout id
 * doubles as its view type, holders inflate that layout, and binding sets the item and a shared
 * lifecycle wrapper as variables.
 */
package com.dralanor.trikot.viewmodels.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.ListItemViewModel

/**
 * Each item is shown with the data-binding layout layoutMapper gives for it; its binding gets the
 * item and the lifecycle owner wrapper through the two BR ids.
 */
open class ViewModelAdapter<MLI : ListItemViewModel>(
    private val viewModelBRId: Int,
    private val lifecycleOwnerWrapperBRId: Int,
    private val lifecycleOwner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<MLI>,
    private val layoutMapper: (MLI) -> Int
) : ListAdapter<MLI, ViewModelAdapter<MLI>.ViewHolder<out ViewDataBinding>>(diffCallback) {

    /**
     * Every item uses layoutId, whatever its value.
     */
    constructor(
        layoutId: Int,
        viewModelBRId: Int,
        lifecycleOwnerWrapperBRId: Int,
        lifecycleOwner: LifecycleOwner,
        diffCallback: DiffUtil.ItemCallback<MLI>
    ) : this(viewModelBRId, lifecycleOwnerWrapperBRId, lifecycleOwner, diffCallback, { layoutId })

    /**
     * Made once and set on every binding, so all rows share one wrapper.
     */
    private val lifecycleOwnerWrapper = LifecycleOwnerWrapper(lifecycleOwner)

    inner class ViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)

    /**
     * The view type is the item's layout id.
     */
    override fun getItemViewType(position: Int): Int = layoutMapper(getItem(position))

    /**
     * viewType is a layout id from getItemViewType, so it is inflated directly; attach is false
     * because the RecyclerView adds the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ViewDataBinding> =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder<out ViewDataBinding>, position: Int) {
        holder.binding.setVariable(viewModelBRId, getItem(position))
        holder.binding.setVariable(lifecycleOwnerWrapperBRId, lifecycleOwnerWrapper)
        // Lets LiveData expressions in the layout update with the owner's lifecycle.
        holder.binding.lifecycleOwner = lifecycleOwner
        // Applies the variables now instead of on the next frame, so a recycled row never shows
        // its previous item.
        holder.binding.executePendingBindings()
    }
}
