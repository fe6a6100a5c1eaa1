package com.dralanor.trikot.http.android.ktx.requestFactory

/**
 * The same factory under the name the ktx package gives it.
 */
typealias KtorHttpRequestFactory = com.dralanor.trikot.http.android.requestFactory.KtorHttpRequestFactory
