/*
 * In the picker model, elements is a settable publisher that starts empty. The selection is kept
 * in a private behaviour subject created without a value. setSelectedElementIndex writes into that
 * subject, and selectedElementIndex exposes it read-only.
 */
package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.PickerItemViewModel
import com.dralanor.trikot.viewmodels.PickerViewModel
import org.reactivestreams.Publisher

/**
 * Nothing is selected until setSelectedElementIndex is called.
 */
open class MutablePickerViewModel<T> : MutableViewModel(), PickerViewModel<T> {
    override var elements: Publisher<List<PickerItemViewModel<T>>> = just(emptyList())

    private val selectedIndex = Publishers.behaviorSubject<Int>()

    override val selectedElementIndex: Publisher<Int> = selectedIndex

    override fun setSelectedElementIndex(index: Int) {
        selectedIndex.value = index
    }
}

/**
 * A plain holder that pairs an id with its value for one picker entry.
 */
class MutablePickerItemViewModel<T>(override val id: String, override val value: T) : PickerItemViewModel<T>
