package com.dralanor.trikot.streams.reactive.executable

import com.dralanor.trikot.streams.cancellable.Cancellable
import org.reactivestreams.Publisher

/**
 * A publisher whose work starts with [execute], whether or not anyone subscribed; cancelling stops
 * the work.
 */
interface ExecutablePublisher<T> : Publisher<T>, Cancellable {
    fun execute()
}
