package com.dralanor.trikot.datasources

import org.reactivestreams.Publisher

interface DataSource<R : DataSourceRequest, T> {
    /**
     * Emits Pending, then Data or Error.
     */
    fun read(request: R): Publisher<DataState<T, Throwable>>
}
