/*
 * True only for an HttpResponseException whose response status equals code.
 */
package com.evtara.media.um.extensions

import com.dralanor.trikot.http.HttpResponseException

internal fun Throwable.isHttpErrorCode(code: Int) =
    this is HttpResponseException && httpResponse.statusCode == code
