package com.rallato.pool.sdk.http

import com.evtara.media.sdk.factories.HttpRequestFactory
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.header.DefaultHttpHeaderProvider
import com.rallato.pool.sdk.model.configuration.Configuration
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

/**
 * Fetches a JSON Configuration from a full URL and returns a publisher of the decoded result.
 */
class ConfigurationApi(private val httpRequestFactory: HttpRequestFactory, private val json: Json) {
    fun fetchConfig(url: String): Publisher<Configuration> {
        val requestBuilder = RequestBuilder()
        requestBuilder.baseUrl = url
        // The whole address is carried by baseUrl, so no extra path is appended.
        requestBuilder.path = ""
        requestBuilder.headers = mapOf(Accept to "application/json")

        // The body is decoded with Configuration.serializer() and the injected Json settings.
        val publisher = httpRequestFactory.createHttpRequestPublisher(
            Configuration.serializer(),
            requestBuilder,
            DefaultHttpHeaderProvider(),
            json
        )
        // The request is executed here, before the caller receives the publisher.
        publisher.execute()
        return publisher
    }
}
