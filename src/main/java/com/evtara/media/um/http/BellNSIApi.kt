/*
 * Fetches a subscriber identifier from the NSI service and pulls it out of the response body with
 * a regex. fetchSubId builds the request, starts it at once, then maps the response body to the
 * first subId2 value or to an XmlParseException.
 */
package com.evtara.media.um.http

import com.evtara.media.um.http.exceptions.XmlParseException
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.bodyString
import com.dralanor.trikot.http.header.DefaultHttpHeaderProvider
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.switchMap

import org.reactivestreams.Publisher

internal class BellNSIApi(
    private val httpRequestFactory: UmHttpRequestFactory,
    private val cellularHttpRequestFactory: HttpRequestFactory,
    private val nsiBaseUrl: String = "http://nsi.service.example:8180/"
) {
    companion object {
        private const val NSI_APP_ID = "NSI_APP_ID_PLACEHOLDER"
        /**
         * Non-greedy and using [\s\S], so it spans line breaks and stops at the first closing tag;
         * "<subId2>\n42\n</subId2>" captures "\n42\n".
         */
        internal val subIdRegex = Regex("<subId2>([\\s\\S]*?)</subId2>")
    }

    fun fetchSubId(): Publisher<String> {
        val requestBuilder = RequestBuilder().apply {
            baseUrl = nsiBaseUrl
            path = "subid;appId=$NSI_APP_ID"
        }

        // Default headers are used, and the cellular request factory is handed to the UM factory
        // together with the request.
        val httpRequestResponsePublisher = httpRequestFactory.createHttpRequestResponsePublisher(
            requestBuilder,
            DefaultHttpHeaderProvider(),
            cellularHttpRequestFactory
        )

        // The request runs when fetchSubId is called, not when the returned publisher is
        // subscribed.
        httpRequestResponsePublisher.execute()

        return httpRequestResponsePublisher.switchMap {
            val html = it.bodyString ?: return@switchMap Publishers.error(XmlParseException("Did not find body"))
            // An empty element yields an empty string rather than an error; only a missing tag or
            // a missing body produces XmlParseException.
            val result = subIdRegex.find(html)?.groupValues?.getOrNull(1)?.let(::just)
                ?: Publishers.error(XmlParseException("Did not find value"))
            result
        }
    }
}
