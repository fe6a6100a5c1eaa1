/*
 * Makes simple publishers: one value, completion only, no signal, an error, or a behavior subject.
 * Each publisher hands the subscriber a BasicSubscription first and checks its cancel flag before
 * each later signal, so cancelling in a callback stops what follows.
 */
package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Publisher

object Publishers {
    fun <T> just(value: T): Publisher<T> = Publisher { subscriber ->
        val subscription = BasicSubscription()
        subscriber.onSubscribe(subscription)
        // Signals are sent on the subscribing thread, before subscribe returns.
        if (!subscription.isCancelled) subscriber.onNext(value)
        if (!subscription.isCancelled) subscriber.onComplete()
    }

    fun <T> empty(): Publisher<T> = Publisher { subscriber ->
        val subscription = BasicSubscription()
        subscriber.onSubscribe(subscription)
        if (!subscription.isCancelled) subscriber.onComplete()
    }

    fun <T> never(): Publisher<T> = Publisher { subscriber -> subscriber.onSubscribe(BasicSubscription()) }

    fun <T> error(error: Throwable): Publisher<T> = Publisher { subscriber ->
        val subscription = BasicSubscription()
        subscriber.onSubscribe(subscription)
        if (!subscription.isCancelled) subscriber.onError(error)
    }

    fun <T> behaviorSubject(value: T? = null): BehaviorSubject<T> = BehaviorSubjectImpl(value)
}
