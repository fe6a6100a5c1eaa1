package com.dralanor.trikot.http.requestPublisher

import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.bodyString
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * Decodes the response body with the deserializer; a body that does not decode fails the request.
 */
class DeserializableHttpRequestPublisher<T>(
    private val deserializer: DeserializationStrategy<T>,
    requestBuilder: RequestBuilder,
    headerProvider: HttpHeaderProvider,
    private val json: Json = Json { ignoreUnknownKeys = true }
) : HttpRequestPublisher<T>(requestBuilder, headerProvider) {

    override fun processResponse(response: HttpResponse): T =
        json.decodeFromString(deserializer, response.bodyString ?: "")
}
