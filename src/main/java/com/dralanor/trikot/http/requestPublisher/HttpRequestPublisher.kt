/*
 * Runs one HTTP call as an executable publisher in three steps: get the headers, send through the
 * factory, check the response. Each step subscribes with the same manager, so cancelling it stops
 * whichever step is running. Subclasses give only processResponse, which turns a 2xx response into
 * the value.
 */
package com.dralanor.trikot.http.requestPublisher

import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.HttpResponseException
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.exception.HttpResponseNoInternetConnectionException
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.executable.BaseExecutablePublisher
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.subscribe
import java.io.IOException

/**
 * Sends the request once executed, with the header provider's first headers added. A 2xx response
 * gives processResponse's value then completes; any other status fails with HttpResponseException,
 * a connection failure with HttpResponseNoInternetConnectionException. Every failure is also told
 * to the header provider.
 */
abstract class HttpRequestPublisher<T>(
    private val requestBuilder: RequestBuilder,
    private val headerProvider: HttpHeaderProvider,
    private val httpRequestFactory: HttpRequestFactory = HttpConfiguration.httpRequestFactory
) : BaseExecutablePublisher<T>() {

    protected abstract fun processResponse(response: HttpResponse): T

    override fun internalRun(cancellableManager: CancellableManager) {
        // Only the first header map counts. Its entries are added over the builder's own headers,
        // so a provider key wins on a clash, and the shared builder itself is changed.
        headerProvider.headerForURLRequest(cancellableManager, requestBuilder).first().subscribe(
            cancellableManager,
            onNext = { headers ->
                requestBuilder.headers = requestBuilder.headers + headers
                send(cancellableManager)
            },
            onError = { fail(it) },
            onCompleted = {}
        )
    }

    private fun send(cancellableManager: CancellableManager) {
        val response = try {
            // A factory that throws, like the default one before it is set, ends here as a failure
            // instead of escaping internalRun.
            httpRequestFactory.request(requestBuilder).execute(cancellableManager)
        } catch (error: Exception) {
            fail(error)
            return
        }
        // Only the first response is taken.
        response.first().subscribe(
            cancellableManager,
            onNext = { receive(it) },
            onError = { fail(it) },
            onCompleted = {}
        )
    }

    private fun receive(response: HttpResponse) {
        // 200 to 299 inclusive is success; e.g. 204 goes on to processResponse and 304 fails.
        if (response.statusCode !in 200..299) {
            fail(HttpResponseException(response))
            return
        }
        // An exception from processResponse, such as a body that does not decode, fails the call
        // instead of escaping.
        val value = try {
            processResponse(response)
        } catch (error: Exception) {
            fail(error)
            return
        }
        // A success gives one value, then completes.
        dispatchSuccess(value)
        complete()
    }

    private fun fail(error: Throwable) {
        // An IOException is wrapped so callers see one type for connection failures, and the
        // provider is told of the failure before the error is dispatched.
        val reported = if (error is IOException) HttpResponseNoInternetConnectionException(error) else error
        headerProvider.processHttpError(requestBuilder, reported)
        dispatchError(reported)
    }
}
