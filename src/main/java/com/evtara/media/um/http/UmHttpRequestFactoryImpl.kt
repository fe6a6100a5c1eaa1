/*
 * Builds a new library publisher on every call and picks the class by result shape:
 * DeserializableHttpRequestPublisher parses the body, NoResponseHttpRequestPublisher yields Unit
 * and ResponseHttpRequestPublisher hands back the HttpResponse. Return types are narrowed from
 * ExecutablePublisher to HttpRequestPublisher, which Kotlin allows for overrides. Nothing is
 * cached or shared between calls except the Json given at construction.
 */
package com.evtara.media.um.http

import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.requestPublisher.DeserializableHttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.HttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.NoResponseHttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.ResponseHttpRequestPublisher
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * defaultJson is fixed for the factory's lifetime and is used only by the deserializing overload
 * that takes no Json.
 */
class UmHttpRequestFactoryImpl(private val defaultJson: Json) : UmHttpRequestFactory {
    override fun <T> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): HttpRequestPublisher<T> {
        return DeserializableHttpRequestPublisher(deserializer, requestBuilder, headerProvider, defaultJson)
    }

    override fun <T> createHttpRequestPublisher(
        deserializer: DeserializationStrategy<T>,
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        customJson: Json
    ): HttpRequestPublisher<T> {
        // customJson replaces defaultJson for this request only; the factory's own setting is left
        // as it was.
        return DeserializableHttpRequestPublisher(deserializer, requestBuilder, headerProvider, customJson)
    }

    override fun createHttpRequestPublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): HttpRequestPublisher<Unit> {
        return NoResponseHttpRequestPublisher(requestBuilder, headerProvider)
    }

    override fun createHttpRequestResponsePublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider
    ): HttpRequestPublisher<HttpResponse> {
        // HttpConfiguration.httpRequestFactory is read each time this method runs, so the
        // publisher gets whichever factory is configured at that moment.
        return ResponseHttpRequestPublisher(requestBuilder, headerProvider, HttpConfiguration.httpRequestFactory)
    }

    override fun createHttpRequestResponsePublisher(
        requestBuilder: RequestBuilder,
        headerProvider: HttpHeaderProvider,
        httpRequestFactory: HttpRequestFactory
    ): HttpRequestPublisher<HttpResponse> {
        return ResponseHttpRequestPublisher(requestBuilder, headerProvider, httpRequestFactory)
    }
}
