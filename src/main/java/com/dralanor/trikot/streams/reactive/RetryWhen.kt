/*
 * Implements retryWhen. The source's errors go into a PublishSubject made for each subscriber, and
 * the publisher that block builds from it decides when to subscribe again. RetryWhenSubscription
 * holds the current attempt and the notifier subscription in atomic references. Each new attempt
 * cancels the previous one, and signals from a replaced attempt are dropped. Cancelling,
 * completion of the source, or an end of the notifier cancels both.
 */
package com.dralanor.trikot.streams.reactive

import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Errors of this publisher go into the publisher given to [block] instead of downstream. Each value
 * of the publisher [block] returns subscribes to this publisher again; its error or completion ends
 * the stream.
 */
fun <T> Publisher<T>.retryWhen(block: (errors: Publisher<Throwable>) -> Publisher<*>): Publisher<T> =
    Publisher { downstream ->
        val errors = PublishSubjectImpl<Throwable>()
        // The errors subject and block's result are made for each subscriber, so retry state is
        // not shared between subscribers.
        RetryWhenSubscription(this@retryWhen, downstream, errors).start(block(errors))
    }

private class RetryWhenSubscription<T>(
    private val source: Publisher<T>,
    private val downstream: Subscriber<in T>,
    private val errors: PublishSubject<Throwable>
) : BasicSubscription() {
    private val attempt = AtomicReference<Subscription?>(null)
    private val notifier = AtomicReference<Subscription?>(null)

    fun start(notifications: Publisher<*>) {
        downstream.onSubscribe(this)
        if (isCancelled) return
        // The notifier is subscribed before the first attempt. The subject passes no value to a
        // later subscriber, so an early error needs a listener already in place.
        notifications.subscribe(object : Subscriber<Any?> {
            override fun onSubscribe(s: Subscription) {
                notifier.set(s)
                if (isCancelled) s.cancel() else s.request(Long.MAX_VALUE)
            }

            override fun onNext(t: Any?) = subscribeSource()
            override fun onError(t: Throwable) = end { downstream.onError(t) }
            override fun onComplete() = end { downstream.onComplete() }
        })
        subscribeSource()
    }

    private fun subscribeSource() {
        if (isCancelled) return
        source.subscribe(object : Subscriber<T> {
            private var subscription: Subscription? = null

            override fun onSubscribe(s: Subscription) {
                subscription = s
                // Swapping in the new subscription and cancelling the old one makes this attempt
                // current; isCurrent then drops anything the old attempt still sends.
                attempt.getAndSet(s)?.cancel()
                if (isCancelled) s.cancel() else s.request(Long.MAX_VALUE)
            }

            override fun onNext(t: T) {
                if (isCurrent()) downstream.onNext(t)
            }

            override fun onError(t: Throwable) {
                if (isCurrent()) errors.value = t
            }

            override fun onComplete() {
                if (isCurrent()) end { downstream.onComplete() }
            }

            private fun isCurrent() = !isCancelled && attempt.get() === subscription
        })
    }

    private fun end(signal: () -> Unit) {
        if (isCancelled) return
        // cancel runs before the signal, so both upstream subscriptions are stopped before
        // downstream hears the end.
        cancel()
        signal()
    }

    override fun onCancel() {
        attempt.getAndSet(null)?.cancel()
        notifier.getAndSet(null)?.cancel()
    }
}
