/*
 * Classifies a throwable as a network error when it is an IOException or the HTTP library's
 * no-internet exception.
 */
package com.evtara.media.um.utils

import com.dralanor.trikot.http.exception.HttpResponseNoInternetConnectionException

import java.io.IOException

fun Throwable.isNetworkError(): Boolean =
    isPlatformNetworkError() || this is IOException || this is HttpResponseNoInternetConnectionException
