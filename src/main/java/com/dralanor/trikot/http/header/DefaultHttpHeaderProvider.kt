/*
 * A header provider that adds no header and ignores errors; it is open, so subclasses can override
 * either member.
 */
package com.dralanor.trikot.http.header

import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.Publishers
import org.reactivestreams.Publisher

/**
 * Adds no header.
 */
open class DefaultHttpHeaderProvider : HttpHeaderProvider {
    /**
     * An empty map is still emitted, so a request that waits for the first map goes on to send.
     */
    override fun headerForURLRequest(cancellableManager: CancellableManager, requestBuilder: RequestBuilder): Publisher<Map<String, String>> =
        Publishers.just(emptyMap())

    override fun processHttpError(requestBuilder: RequestBuilder, error: Throwable) {}
}
