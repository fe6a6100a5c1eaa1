package com.dralanor.trikot.http

import com.dralanor.trikot.streams.cancellable.CancellableManager
import org.reactivestreams.Publisher

interface HttpHeaderProvider {
    /**
     * Headers added to the request; only the first emitted map is used.
     */
    fun headerForURLRequest(cancellableManager: CancellableManager, requestBuilder: RequestBuilder): Publisher<Map<String, String>>

    /**
     * Told of every failed request.
     */
    fun processHttpError(requestBuilder: RequestBuilder, error: Throwable)
}
