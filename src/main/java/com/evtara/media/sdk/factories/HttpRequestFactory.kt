/*
 * Defines the contract for building executable HTTP publishers from a request builder and a header
 * provider. One overload decodes the body with a deserializer and one also takes a caller-supplied
 * Json. One emits Unit instead of a decoded value, and one emits the raw HttpResponse.
 */
package com.evtara.media.sdk.factories

import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.reactive.executable.ExecutablePublisher

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

interface HttpRequestFactory {
    fun <T : Any> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): ExecutablePublisher<T>

    /**
     * Takes no deserializer, so the publisher's element type is Unit rather than a decoded model.
     */
    fun createHttpRequestPublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): ExecutablePublisher<Unit>

    /**
     * Same as the first overload, but decodes with the given Json instance so the caller controls
     * parsing settings.
     */
    fun <T : Any> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        customJson: Json
    ): ExecutablePublisher<T>

    /**
     * Defaults to the library's globally configured request factory. Implementations inherit this
     * default and cannot restate it.
     */
    fun createHttpRequestResponsePublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        httpRequestFactory: com.dralanor.trikot.http.HttpRequestFactory = HttpConfiguration.httpRequestFactory
    ): ExecutablePublisher<HttpResponse>
}
