/*
 * Base for data sources whose reads come from an ExecutablePublisher that subclasses build in
 * internalRead. When no cache source is set, or the request is REFRESH_CACHE, read goes straight
 * to the source. Otherwise it waits for the cache's first state that is not Pending, and only
 * reads the source when that state is not Data.
 */
package com.dralanor.trikot.datasources

import com.dralanor.trikot.datasources.extensions.mapToDataState
import com.dralanor.trikot.streams.reactive.ColdPublisher
import com.dralanor.trikot.streams.reactive.executable.ExecutablePublisher
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.switchMap
import org.reactivestreams.Publisher

/**
 * Reads through [internalRead] on each subscription. With USE_CACHE and a [cacheDataSource], the
 * cached data answers when there is some.
 */
abstract class BaseDataSource<R : DataSourceRequest, T>(private val cacheDataSource: DataSource<R, T>? = null) :
    DataSource<R, T> {

    protected abstract fun internalRead(request: R): ExecutablePublisher<T>

    override fun read(request: R): Publisher<DataState<T, Throwable>> {
        val cache = cacheDataSource
        if (cache == null || request.requestType != DataSourceRequest.Type.USE_CACHE) return readSource(request)
        // Pending states from the cache are skipped and only the first settled one counts: Data is
        // passed on as it is, while Error switches to a read from the source.
        return cache.read(request)
            .filter { !it.isPending() }
            .first()
            .switchMap { if (it is DataState.Data) just(it) else readSource(request) }
    }

    private fun readSource(request: R): Publisher<DataState<T, Throwable>> = ColdPublisher { cancellableManager ->
        internalRead(request).also {
            // Adding the publisher to the subscription's manager lets a cancel stop the read, and
            // execute then starts it.
            cancellableManager.add(it)
            it.execute()
        }.mapToDataState()
    }
}
