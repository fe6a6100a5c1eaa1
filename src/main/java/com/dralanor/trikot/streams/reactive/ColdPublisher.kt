package com.dralanor.trikot.streams.reactive

import com.dralanor.trikot.streams.cancellable.CancellableManager
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Calls [block] on each subscription and follows the publisher it returns. The manager given to
 * [block] is cancelled when that subscription ends.
 */
class ColdPublisher<T>(private val block: (cancellableManager: CancellableManager) -> Publisher<T>) : Publisher<T> {
    override fun subscribe(s: Subscriber<in T>) {
        val cancellableManager = CancellableManager()
        val relay = object : OperatorSubscriber<T, T>(s) {
            override fun onValue(value: T) = emit(value)
            override fun onTerminate() = cancellableManager.cancel()
        }
        s.onSubscribe(relay)
        if (relay.isDone) return
        val publisher = try {
            block(cancellableManager)
        } catch (e: Throwable) {
            relay.fail(e)
            return
        }
        publisher.subscribe(relay)
    }
}
