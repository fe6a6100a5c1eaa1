package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Subscribers that arrive while an execution of [block] runs share it; once it has ended, the next
 * subscriber starts a new one.
 */
class SharedExecutionPublisher<T>(block: () -> Publisher<T>) : Publisher<T> {
    private val execution = ColdPublisher { block() }.shared()

    override fun subscribe(s: Subscriber<in T>) = execution.subscribe(s)
}
