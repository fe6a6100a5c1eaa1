/*
 * Multicasts values set on the subject to its current subscribers. Each subscriber has an ordered
 * queue. Values are queued under the subject's lock and drained outside it, so every subscriber
 * sees them in set order and no subscriber code runs under the lock. The hooks fire when the
 * subscriber count goes from 0 to 1 and from 1 to 0.
 */
package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Subscriber

open class PublishSubjectImpl<T> internal constructor(
    initialValue: T?,
    private val replaysValue: Boolean
) : PublishSubject<T> {
    constructor() : this(null, false)

    private val subscriptions = mutableListOf<SubjectSubscription>()
    private var currentValue: T? = initialValue

    override var value: T?
        get() = synchronized(this) { currentValue }
        set(newValue) {
            val receivers = synchronized(this) {
                currentValue = newValue
                // Queuing under the lock fixes one order across concurrent setters; the drains
                // after unlocking deliver it.
                if (newValue != null) subscriptions.forEach { it.queueValue(newValue) }
                subscriptions.toList()
            }
            receivers.forEach { it.drain() }
        }

    /**
     * Called when the subscriber count goes from 0 to 1, before that subscriber is served.
     */
    open fun onFirstSubscription() {}

    /**
     * Called when the last subscriber cancels.
     */
    open fun onNoSubscription() {}

    override fun subscribe(s: Subscriber<in T>) {
        val subscription = SubjectSubscription(s)
        s.onSubscribe(subscription)
        synchronized(this) {
            // A subscriber that cancelled inside onSubscribe is never registered, and its removal
            // finds nothing, so onNoSubscription is not called.
            if (subscription.isCancelled) return
            if (subscriptions.isEmpty()) onFirstSubscription()
            subscriptions.add(subscription)
            currentValue?.let { if (replaysValue) subscription.queueValue(it) }
        }
        subscription.drain()
    }

    private inner class SubjectSubscription(subscriber: Subscriber<in T>) : OrderedSubscription<T>(subscriber) {
        override fun onCancel() {
            synchronized(this@PublishSubjectImpl) {
                if (subscriptions.remove(this) && subscriptions.isEmpty()) onNoSubscription()
            }
        }
    }
}
