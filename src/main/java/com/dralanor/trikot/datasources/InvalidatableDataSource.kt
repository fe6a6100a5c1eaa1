package com.dralanor.trikot.datasources

import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.switchMap
import org.reactivestreams.Publisher

/**
 * Reads [realDatasource] again each time [publisher] emits true; false keeps the last state.
 */
class InvalidatableDataSource<R : DataSourceRequest, T>(
    private val realDatasource: DataSource<R, T>,
    private val publisher: Publisher<Boolean>
) : DataSource<R, T> {
    override fun read(request: R): Publisher<DataState<T, Throwable>> =
        publisher.filter { it }.switchMap { realDatasource.read(request) }
}
