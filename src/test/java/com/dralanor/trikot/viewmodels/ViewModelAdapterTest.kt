/*
 * Submits lists of list-item view models to a ViewModelAdapter and records the change events that
 * the RecyclerView adapter reports for the second list. submitAndWait alternates between idling
 * the main looper and short sleeps until the commit callback has run, because the commit does not
 * happen inside submitList itself. The single test shows that items are matched by comparableId,
 * and that a new model with an existing id is reported as a change.
 */
package com.dralanor.trikot.viewmodels

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.dralanor.trikot.viewmodels.adapter.GenericViewModelDiffCallback
import com.dralanor.trikot.viewmodels.adapter.ViewModelAdapter
import com.dralanor.trikot.viewmodels.mutable.MutableListItemViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewModelAdapterTest {
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry(this)
    }

    private fun item(id: String) = MutableListItemViewModel().apply { comparableId = id }

    private fun <T : ListItemViewModel> ViewModelAdapter<T>.submitAndWait(list: List<T>) {
        var committed = false
        submitList(list) { committed = true }
        while (!committed) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun changedListIsDiffedByIdThenByContent() {
        val adapter = ViewModelAdapter<ListItemViewModel>(2, 1, owner, GenericViewModelDiffCallback()) { 0 }
        val a = item("a")
        // The observer is registered only after this first list, so its insertions are not
        // recorded.
        adapter.submitAndWait(listOf(a, item("b"), item("c")))
        val changes = mutableSetOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                changes += "changed $positionStart $itemCount"
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                changes += "inserted $positionStart $itemCount"
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                changes += "removed $positionStart $itemCount"
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                changes += "moved $fromPosition $toPosition"
            }
        })

        // The same "a", a new model for "b", "d" instead of "c".
        adapter.submitAndWait(listOf(a, item("b"), item("d")))

        // Trace: a is the same model and gives no event; the new b model keeps its id but counts
        // as changed at position 1; c and d have different ids, so c is removed at 2 and d is
        // inserted at 2. A set is used because the order of these events is not checked.
        assertEquals(setOf("changed 1 1", "removed 2 1", "inserted 2 1"), changes)
    }
}
