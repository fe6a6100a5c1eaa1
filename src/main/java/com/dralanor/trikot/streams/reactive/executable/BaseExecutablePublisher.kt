/*
 * Base for publishers whose work runs at most once and whose results are kept. Subclasses call
 * dispatchSuccess, dispatchError and complete from internalRun. Each call records the signal under
 * the instance lock and queues it on every live subscription, which drains outside the lock.
 * subscribe replays the recorded values, and the end if there was one, so a late subscriber sees
 * the same sequence.
 */
package com.dralanor.trikot.streams.reactive.executable

import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.OrderedSubscription
import java.util.concurrent.atomic.AtomicBoolean
import org.reactivestreams.Subscriber

/**
 * Runs [internalRun] once, on the first [execute]. What it dispatches is kept and replayed to every
 * subscriber, also to those that subscribe after the run has ended.
 */
abstract class BaseExecutablePublisher<T> : ExecutablePublisher<T> {
    private val cancellableManager = CancellableManager()
    private val executed = AtomicBoolean(false)
    private val values = mutableListOf<T>()
    private var ended = false
    private var error: Throwable? = null
    private var cancelled = false
    private val subscriptions = mutableListOf<ExecutionSubscription>()

    protected abstract fun internalRun(cancellableManager: CancellableManager)

    override fun execute() {
        // The compare-and-set turns a second or concurrent execute into a no-op.
        if (executed.compareAndSet(false, true)) internalRun(cancellableManager)
    }

    override fun cancel() {
        // After this, dispatches and end calls return without effect; subscribers keep only what
        // was already queued.
        synchronized(this) { cancelled = true }
        cancellableManager.cancel()
    }

    protected fun dispatchSuccess(value: T) {
        val receivers = synchronized(this) {
            if (ended || cancelled) return
            values.add(value)
            subscriptions.onEach { it.queueValue(value) }.toList()
        }
        receivers.forEach { it.drain() }
    }

    protected fun dispatchError(error: Throwable) = end(error)

    protected fun complete() = end(null)

    private fun end(error: Throwable?) {
        val receivers = synchronized(this) {
            if (ended || cancelled) return
            ended = true
            this.error = error
            // Ended subscriptions are dropped, since nothing more is sent. Later subscribers take
            // the end from the stored error.
            subscriptions.onEach { it.queueEnd() }.toList().also { subscriptions.clear() }
        }
        receivers.forEach { it.drain() }
    }

    override fun subscribe(s: Subscriber<in T>) {
        val subscription = ExecutionSubscription(s)
        s.onSubscribe(subscription)
        synchronized(this) {
            values.forEach { subscription.queueValue(it) }
            if (ended) subscription.queueEnd() else subscriptions.add(subscription)
        }
        subscription.drain()
    }

    private inner class ExecutionSubscription(subscriber: Subscriber<in T>) : OrderedSubscription<T>(subscriber) {
        fun queueEnd() {
            val error = error
            if (error != null) queueError(error) else queueComplete()
        }

        override fun onCancel() {
            synchronized(this@BaseExecutablePublisher) { subscriptions.remove(this) }
        }
    }
}
