/*
 * Wraps a publisher factory so that callers can restart the upstream on demand. A behavior subject
 * holds a counter starting at 0, and each counter value is switchMapped to a fresh block()
 * publisher, dropping the previous one. shared() lets all subscribers share that one upstream.
 */
package com.evtara.media.um.utils

import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.shared
import com.dralanor.trikot.streams.reactive.switchMap

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class UmRetryablePublisher<T>(block: () -> Publisher<T>) : Publisher<T> {
    private val retryPublisher: BehaviorSubject<Int> = Publishers.behaviorSubject(0)
    private val returnedPublisher = retryPublisher
        .switchMap { block() }
        .shared()

    /**
     * Any new counter value makes switchMap call block() again. A null value counts as 0.
     */
    fun retry() {
        retryPublisher.value = (retryPublisher.value ?: 0) + 1
    }

    override fun subscribe(s: Subscriber<in T>) {
        returnedPublisher.subscribe(s)
    }
}
