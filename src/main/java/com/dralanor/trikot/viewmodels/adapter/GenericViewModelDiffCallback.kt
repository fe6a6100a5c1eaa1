/*
 * Diffs list items by comparableId for identity and by haveTheSameContent, equality by default,
 * for content.
 */
package com.dralanor.trikot.viewmodels.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dralanor.trikot.viewmodels.ListItemViewModel

class GenericViewModelDiffCallback<T : ListItemViewModel> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.isTheSame(newItem)

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.haveTheSameContent(newItem)
}
