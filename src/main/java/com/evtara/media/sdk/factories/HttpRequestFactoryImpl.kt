/*
 * Implements the factory with no state of its own. Each method passes its arguments straight into
 * a library publisher class and returns it. The return types narrow ExecutablePublisher to
 * HttpRequestPublisher, so callers holding this class directly get the more specific type.
 */
package com.evtara.media.sdk.factories

import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.requestPublisher.DeserializableHttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.HttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.NoResponseHttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.ResponseHttpRequestPublisher

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

class HttpRequestFactoryImpl : HttpRequestFactory {
    override fun <T : Any> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): HttpRequestPublisher<T> {
        // Decoding uses the publisher's own Json setup, because no Json is passed here.
        return DeserializableHttpRequestPublisher(deserializer, requestBuilder, headerProvider)
    }

    override fun createHttpRequestPublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): HttpRequestPublisher<Unit> {
        // Builds a publisher that emits Unit and skips decoding.
        return NoResponseHttpRequestPublisher(requestBuilder, headerProvider)
    }

    /**
     * The default for httpRequestFactory comes from the interface declaration, since overrides
     * cannot declare defaults.
     */
    override fun createHttpRequestResponsePublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        httpRequestFactory: com.dralanor.trikot.http.HttpRequestFactory
    ): HttpRequestPublisher<HttpResponse> {
        // The given low-level factory is forwarded, so the request is sent through it rather than
        // chosen here.
        return ResponseHttpRequestPublisher(requestBuilder, headerProvider, httpRequestFactory)
    }

    override fun <T : Any> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        customJson: Json
    ): HttpRequestPublisher<T> {
        // Identical to the first overload apart from forwarding customJson as the fourth argument.
        return DeserializableHttpRequestPublisher(deserializer, requestBuilder, headerProvider, customJson)
    }
}
