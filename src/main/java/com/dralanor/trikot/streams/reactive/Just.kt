/*
 * Top-level and receiver forms of Publishers.just for one value.
 */
package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Publisher

fun <T> just(value: T): Publisher<T> = Publishers.just(value)

@JvmName("justReceiver")
fun <T> T.just(): Publisher<T> = Publishers.just(this)
