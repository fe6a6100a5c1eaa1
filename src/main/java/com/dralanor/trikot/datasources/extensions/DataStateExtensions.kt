/*
 * Helpers for streams of DataState: they turn a plain publisher into Pending, Data and Error
 * states, map the value a state carries, chain a dependent load on each Data, and keep only Data
 * or only Error states.
 */
package com.dralanor.trikot.datasources.extensions

import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.onErrorToValue
import com.dralanor.trikot.streams.reactive.startWith
import org.reactivestreams.Publisher

/**
 * Pending first, then Data for each value; an error becomes an Error value and ends the stream.
 */
fun <T> Publisher<T>.mapToDataState(): Publisher<DataState<T, Throwable>> =
    map<T, DataState<T, Throwable>> { DataState.Data(it) }
        .onErrorToValue { DataState.Error(it) }
        .startWith(DataState.Pending())

/**
 * Pending and Error keep their kind and map only a value they carry, so a null value stays null;
 * e.g. Error(e, 2) with { it * 10 } gives Error(e, 20).
 */
fun <T, R, E : Throwable> DataState<T, E>.mapData(block: (T) -> R): DataState<R, E> = when (this) {
    is DataState.Pending -> DataState.Pending(value?.let(block))
    is DataState.Data -> DataState.Data(block(value))
    is DataState.Error -> DataState.Error(error, value?.let(block))
}

/**
 * Applies the state-level mapData to each emitted state, in order.
 */
fun <T, R, E : Throwable> Publisher<DataState<T, E>>.mapData(block: (T) -> R): Publisher<DataState<R, E>> =
    map { it.mapData(block) }

/**
 * Data switches to the publisher [block] makes from its value; Pending and Error are passed on
 * (Error through [errorBlock]), dropping that publisher.
 */
fun <T, R, E : Throwable> Publisher<DataState<T, E>>.switchMapDataState(
    block: (T) -> Publisher<DataState<R, E>>,
    errorBlock: (E) -> E
): Publisher<DataState<R, E>> = switchMap { state ->
    when (state) {
        is DataState.Data -> block(state.value)
        is DataState.Pending -> just(DataState.Pending())
        is DataState.Error -> just(DataState.Error(errorBlock(state.error)))
    }
}

/**
 * The error is passed on unchanged; as in the overload above, a Pending or Error gives a fresh
 * state that drops any value it carried.
 */
fun <T, R, E : Throwable> Publisher<DataState<T, E>>.switchMapDataState(
    block: (T) -> Publisher<DataState<R, E>>
): Publisher<DataState<R, E>> = switchMapDataState(block) { it }

/**
 * The cast holds because the filter lets only Data states through.
 */
@Suppress("UNCHECKED_CAST")
fun <T, E : Throwable> Publisher<DataState<T, E>>.filterIsData(): Publisher<DataState.Data<T, E>> =
    filter { it is DataState.Data } as Publisher<DataState.Data<T, E>>

/**
 * The cast holds because the filter lets only Error states through.
 */
@Suppress("UNCHECKED_CAST")
fun <T, E : Throwable> Publisher<DataState<T, E>>.filterIsError(): Publisher<DataState.Error<T, E>> =
    filter { it is DataState.Error } as Publisher<DataState.Error<T, E>>
