/*
 * Makes HTTP calls that hand back the response itself, through a request factory the caller passes
 * in instead of the configured one.
 */
package com.dralanor.trikot.http.requestPublisher

import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder

/**
 * Gives the response itself on success.
 */
class ResponseHttpRequestPublisher(
    requestBuilder: RequestBuilder,
    headerProvider: HttpHeaderProvider,
    httpRequestFactory: HttpRequestFactory
) : HttpRequestPublisher<HttpResponse>(requestBuilder, headerProvider, httpRequestFactory) {

    /**
     * Only 2xx responses reach this point; other statuses still fail with HttpResponseException.
     */
    override fun processResponse(response: HttpResponse) = response
}
