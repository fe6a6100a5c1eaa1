package com.dralanor.trikot.http

/**
 * A response outside 2xx.
 */
class HttpResponseException(val httpResponse: HttpResponse) :
    Exception("HTTP error ${httpResponse.statusCode}")
