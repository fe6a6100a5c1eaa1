/*
 * Wraps an HttpRequestFactory so each request it builds runs only once the cellular socket factory
 * reports READY. request() creates the inner request right away and hands it to a private adapter.
 * The adapter's execute() attaches to the socket factory and watches its status stream.
 * INITIALIZING holds the request back, READY lets it run, and UNAVAILABLE fails it with
 * CellularNetworkUnavailable.
 */
package com.evtara.media.um.nsi

import com.evtara.media.um.http.exceptions.CellularNetworkUnavailable
import com.dralanor.trikot.http.HttpRequest
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.switchMap
import org.reactivestreams.Publisher

class CellularRequestFactoryAdapter(
        private val httpRequestFactory: HttpRequestFactory,
        private val cellularSocketFactory: CellularSocketFactory
) : HttpRequestFactory {

    override fun request(requestBuilder: RequestBuilder): HttpRequest =
            CellularHttpRequestAdapter(cellularSocketFactory, httpRequestFactory.request(requestBuilder))

    private class CellularHttpRequestAdapter(
            private val cellularSocketFactory: CellularSocketFactory,
            private val request: HttpRequest
    ) :
            HttpRequest {

        override fun execute(cancellableManager: CancellableManager): Publisher<HttpResponse> {
            // first() keeps only the first READY signal, so later status changes never run the
            // request again.
            return waitForInitializedOkHttpClient(cancellableManager)
                    .first()
                    .switchMap { request.execute(cancellableManager) }
        }

        private fun waitForInitializedOkHttpClient(cancellableManager: CancellableManager): Publisher<Unit> {
            // The handle from attach() joins the caller's manager, so it is cancelled together
            // with the request.
            cancellableManager.add(cellularSocketFactory.attach())
            return cellularSocketFactory.status.switchMap {
                when (it) {
                    // never() emits nothing, so the request waits here until switchMap moves on to
                    // the next status.
                    CellularSocketFactory.Status.INITIALIZING -> Publishers.never()
                    CellularSocketFactory.Status.READY -> just(Unit)
                    CellularSocketFactory.Status.UNAVAILABLE -> Publishers.error(CellularNetworkUnavailable())
                }
            }
        }
    }
}
