/*
 * Turns a configured data source into request parameters: a numeric method code, and a URL with
 * its numbered placeholders filled.
 */
package com.rallato.pool.model.configuration

import com.rallato.pool.LogU
import com.rallato.pool.sdk.model.configuration.DataSource
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

// Maps the method name to its request method code; unknown methods fall back to GET (0)
fun DataSource.httpMethod() = with(method) {
    when {
        equals("GET", true) -> 0
        equals("POST", true) -> 1
        equals("PUT", true) -> 2
        equals("HEAD", true) -> 4
        equals("DELETE", true) -> 3
        equals("PATCH", true) -> 7
        else -> 0
    }
}

fun DataSource.formattedUrl(vararg params: String): String {
    var _url = url
    try {
        for ((index, parameter) in params.withIndex()) {
            _url = _url.replaceFirst("$".plus(index + 1), URLEncoder.encode(parameter, "UTF-8"))
        }
    } catch (ex: UnsupportedEncodingException) {
        LogU.e(DataSource::class.java.simpleName, Exception("Can't formatting the url", ex))
    }
    // Trims control characters and spaces, then strips any leftover "$" followed by one digit. For
    // example, "a/$1/b/$2" with the parameter "x y" becomes "a/x+y/b/$2", then "a/x+y/b/".
    return _url.trim { it <= ' ' }.replace("\\$[0-9]".toRegex(), "")
}
