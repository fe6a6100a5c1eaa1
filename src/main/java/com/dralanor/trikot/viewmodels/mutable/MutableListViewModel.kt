/*
 * The list model's elements publisher is replaced by assignment and starts as just an empty list.
 */
package com.dralanor.trikot.viewmodels.mutable

import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.ListViewModel
import org.reactivestreams.Publisher

open class MutableListViewModel<T : ListItemViewModel> : MutableViewModel(), ListViewModel<T> {
    override var elements: Publisher<List<T>> = just(emptyList())
}
