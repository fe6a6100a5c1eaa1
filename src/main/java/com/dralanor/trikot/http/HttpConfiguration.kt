package com.dralanor.trikot.http

object HttpConfiguration {
    /**
     * Set at start-up; until then every request fails.
     */
    var httpRequestFactory: HttpRequestFactory = object : HttpRequestFactory {
        override fun request(requestBuilder: RequestBuilder): HttpRequest =
            throw IllegalStateException("HttpConfiguration.httpRequestFactory is not set")
    }
}
