/*
 * Turns a RequestBuilder into an HttpRequest that sends on execute.
 */
package com.dralanor.trikot.http

interface HttpRequestFactory {
    fun request(requestBuilder: RequestBuilder): HttpRequest
}
