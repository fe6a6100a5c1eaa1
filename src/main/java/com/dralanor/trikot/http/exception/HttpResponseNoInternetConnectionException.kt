package com.dralanor.trikot.http.exception

/**
 * The request could not reach the server.
 */
class HttpResponseNoInternetConnectionException(cause: Throwable? = null) :
    Exception("No internet connection", cause)
