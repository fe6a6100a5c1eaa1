/*
 * Drives a button from a data-state stream: it shows loading while a state is pending, ignores
 * taps meanwhile, and swaps to an error label on failure.
 */
package com.evtara.media.um.viewmodel.common

import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.startWith
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.dralanor.trikot.viewmodels.mutable.MutableButtonViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import org.reactivestreams.Publisher

class MutableLoadingButtonViewModel<T>(
    dataStatePublisher: Publisher<DataState<T, Throwable>>,
    text: Publisher<String>,
    errorText: Publisher<String>? = null,
    tapAction: Publisher<ViewModelAction>
) : MutableButtonViewModel(), UmLoadingButtonViewModel {
    /**
     * Emits false before any state arrives, then whether each state is pending.
     */
    override var loading: Publisher<Boolean> = dataStatePublisher.map { it.isPending() }
        .startWith(false)
        .shared()

    /**
     * While loading, this switches to a single none action, so taps do nothing until loading ends.
     */
    override var action: Publisher<ViewModelAction> = loading.switchMap { isLoading ->
        if (isLoading) {
            ViewModelAction.none.just()
        } else {
            tapAction
        }
    }

    /**
     * When errorText is null, the normal text fills both slots, so errors keep the normal label.
     */
    override var text: Publisher<String> = dataStatePublisher.map { dataState -> dataState.isError() }
        .startWith(false)
        .safeCombine(
            text,
            errorText ?: text
        )
        .map { (isError, normalText, errorMessage) -> if (isError) errorMessage else normalText }
}
