/*
 * Streams the items of a list, each list replacing the previous.
 */
package com.dralanor.trikot.viewmodels

import org.reactivestreams.Publisher

interface ListViewModel<T : ListItemViewModel> : ViewModel {
    val elements: Publisher<List<T>>
}
