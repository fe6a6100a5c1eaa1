package com.dralanor.trikot.http

interface HttpResponse {
    val statusCode: Int
    val bodyByteArray: ByteArray?
    val headers: Map<String, String>
}

/**
 * The body as UTF-8 text, null when there is none.
 */
val HttpResponse.bodyString: String?
    get() = bodyByteArray?.toString(Charsets.UTF_8)
