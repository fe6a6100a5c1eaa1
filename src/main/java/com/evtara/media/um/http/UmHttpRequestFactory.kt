/*
 * Declares how request publishers are obtained for the um HTTP layer, in three result shapes: Unit
 * when the body is not needed, a value deserialized with a given strategy and Json, or the raw
 * HttpResponse. Every method takes a RequestBuilder for the request and an HttpHeaderProvider for
 * its headers.
 */
package com.evtara.media.um.http

import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.reactive.executable.ExecutablePublisher
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

interface UmHttpRequestFactory {
    fun createHttpRequestPublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
    ): ExecutablePublisher<Unit>

    /**
     * Callers that pass no Json leave the choice of parser to the implementation.
     */
    fun <T> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
    ): ExecutablePublisher<T>

    fun <T> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        customJson: Json,
    ): ExecutablePublisher<T>

    fun createHttpRequestResponsePublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
    ): ExecutablePublisher<HttpResponse>

    /**
     * Implementations inherit this default value, since Kotlin forbids an override from
     * redeclaring it.
     */
    fun createHttpRequestResponsePublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        httpRequestFactory: HttpRequestFactory = HttpConfiguration.httpRequestFactory,
    ): ExecutablePublisher<HttpResponse>
}
