/*
 * Implements switchMap on OperatorSubscriber. Each upstream value makes an Inner, swaps it in as
 * current under the operator's lock, cancels the previous Inner and subscribes the new one to
 * block's publisher. An inner error fails the whole stream. An inner completion clears current,
 * and the stream completes if upstream has already completed.
 */
package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Each value cancels the publisher made from the previous one and follows the one [block] makes
 * from it. Completes once upstream and the current inner publisher have completed.
 */
fun <T, R> Publisher<T>.switchMap(block: (T) -> Publisher<R>): Publisher<R> = lift { downstream ->
    SwitchMapSubscriber(downstream, block)
}

private class SwitchMapSubscriber<T, R>(
    downstream: Subscriber<in R>,
    private val block: (T) -> Publisher<R>
) : OperatorSubscriber<T, R>(downstream) {
    private var current: Inner? = null
    private var upstreamCompleted = false

    override fun onValue(value: T) {
        val inner = Inner()
        // The swap comes before the old inner is cancelled, so a late completion from the old
        // inner finds it is not current and is ignored.
        val previous = synchronized(this) {
            current.also { current = inner }
        }
        previous?.cancel()
        block(value).subscribe(inner)
    }

    override fun onUpstreamComplete() {
        val noInner = synchronized(this) {
            upstreamCompleted = true
            current == null
        }
        if (noInner) complete()
    }

    override fun onTerminate() {
        synchronized(this) { current.also { current = null } }?.cancel()
    }

    private inner class Inner : BasicSubscription(), Subscriber<R> {
        @Volatile
        private var subscription: Subscription? = null

        override fun onSubscribe(s: Subscription) {
            subscription = s
            if (isCancelled) s.cancel() else s.request(Long.MAX_VALUE)
        }

        override fun onNext(t: R) {
            if (!isCancelled) emit(t)
        }

        override fun onError(t: Throwable) {
            if (!isCancelled) fail(t)
        }

        override fun onComplete() {
            val finished = synchronized(this@SwitchMapSubscriber) {
                if (current !== this) return
                current = null
                upstreamCompleted
            }
            if (finished) complete()
        }

        override fun onCancel() {
            subscription?.cancel()
        }
    }
}
