package com.dralanor.trikot.http

/**
 * The request URL is baseUrl followed by path, as given (path may carry an encoded query).
 */
class RequestBuilder {
    var baseUrl: String? = null
    var path: String? = null
    var method: HttpMethod = HttpMethod.GET
    var headers: Map<String, String> = emptyMap()
    var body: Any? = null

    val url: String
        get() = (baseUrl ?: "") + (path ?: "")
}
