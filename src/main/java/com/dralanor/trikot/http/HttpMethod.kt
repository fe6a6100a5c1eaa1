/*
 * The request's method; KtorHttpRequestFactory parses the constant's name.
 */
package com.dralanor.trikot.http

enum class HttpMethod {
    GET, POST, PUT, PATCH, DELETE, HEAD
}
