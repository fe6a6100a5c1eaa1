/*
 * A picker's items, streamed with the selected index; the view reports user choices through
 * setSelectedElementIndex.
 */
package com.dralanor.trikot.viewmodels

import org.reactivestreams.Publisher

interface PickerViewModel<T> : ViewModel {
    val elements: Publisher<List<PickerItemViewModel<T>>>
    val selectedElementIndex: Publisher<Int>

    fun setSelectedElementIndex(index: Int)
}

interface PickerItemViewModel<T> {
    /**
     * Also the text the picker shows.
     */
    val id: String
    val value: T
}
