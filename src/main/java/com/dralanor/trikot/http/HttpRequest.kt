package com.dralanor.trikot.http

import com.dralanor.trikot.streams.cancellable.CancellableManager
import org.reactivestreams.Publisher

interface HttpRequest {
    /**
     * Sends the request; the response comes whatever its status. Cancelling the manager aborts it.
     */
    fun execute(cancellableManager: CancellableManager): Publisher<HttpResponse>
}
