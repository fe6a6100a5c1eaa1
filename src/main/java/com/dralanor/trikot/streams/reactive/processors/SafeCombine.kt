package com.dralanor.trikot.streams.reactive.processors

import com.dralanor.trikot.streams.reactive.map
import org.reactivestreams.Publisher

/**
 * Emits once both have emitted, then on every value of either, with the latest of each.
 */
@JvmName("safeCombineOf")
fun <T1, T2> safeCombine(p1: Publisher<T1>, p2: Publisher<T2>): Publisher<Pair<T1, T2>> = p1.safeCombine(p2)

@Suppress("UNCHECKED_CAST")
fun <T1, T2> Publisher<T1>.safeCombine(p2: Publisher<T2>): Publisher<Pair<T1, T2>> =
    CombineLatestPublisher(listOf(this, p2), emitsBeforeAll = false).map { Pair(it[0] as T1, it[1] as T2) }

@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3> Publisher<T1>.safeCombine(p2: Publisher<T2>, p3: Publisher<T3>): Publisher<Triple<T1, T2, T3>> =
    CombineLatestPublisher(listOf(this, p2, p3), emitsBeforeAll = false).map { Triple(it[0] as T1, it[1] as T2, it[2] as T3) }

/**
 * Emits on every value of any of the publishers, with null for those that have not emitted yet.
 */
@Suppress("UNCHECKED_CAST")
fun <T> List<Publisher<T>>.combine(): Publisher<List<T?>> =
    CombineLatestPublisher(this, emitsBeforeAll = true).map { it as List<T?> }
