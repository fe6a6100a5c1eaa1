/*
 * Makes HTTP calls whose only outcome is success or failure, with the configured request factory.
 */
package com.dralanor.trikot.http.requestPublisher

import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder

/**
 * Gives Unit on success; the body is ignored.
 */
class NoResponseHttpRequestPublisher(
    requestBuilder: RequestBuilder,
    headerProvider: HttpHeaderProvider
) : HttpRequestPublisher<Unit>(requestBuilder, headerProvider) {

    /**
     * Any 2xx succeeds, with or without a body.
     */
    override fun processResponse(response: HttpResponse) = Unit
}
