package com.dralanor.trikot.streams.reactive.executable

import com.dralanor.trikot.streams.cancellable.CancellableManager
import java.util.concurrent.atomic.AtomicBoolean
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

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
        if (executed.compareAndSet(false, true)) internalRun(cancellableManager)
    }

    override fun cancel() {
        synchronized(this) { cancelled = true }
        cancellableManager.cancel()
    }

    protected fun dispatchSuccess(value: T) {
        val receivers = synchronized(this) {
            if (ended || cancelled) return
            values.add(value)
            subscriptions.toList()
        }
        receivers.forEach { it.deliver(value) }
    }

    protected fun dispatchError(error: Throwable) = end(error)

    protected fun complete() = end(null)

    private fun end(error: Throwable?) {
        val receivers = synchronized(this) {
            if (ended || cancelled) return
            ended = true
            this.error = error
            subscriptions.toList().also { subscriptions.clear() }
        }
        receivers.forEach { it.end(error) }
    }

    override fun subscribe(s: Subscriber<in T>) {
        val subscription = ExecutionSubscription(s)
        s.onSubscribe(subscription)
        val (replay, hasEnded) = synchronized(this) {
            if (!ended) subscriptions.add(subscription)
            values.toList() to ended
        }
        replay.forEach { subscription.deliver(it) }
        if (hasEnded) subscription.end(error)
    }

    private inner class ExecutionSubscription(private val subscriber: Subscriber<in T>) : Subscription {
        @Volatile
        private var isCancelled = false

        fun deliver(value: T) {
            if (!isCancelled) subscriber.onNext(value)
        }

        fun end(error: Throwable?) {
            if (isCancelled) return
            isCancelled = true
            if (error != null) subscriber.onError(error) else subscriber.onComplete()
        }

        override fun request(n: Long) {}

        override fun cancel() {
            isCancelled = true
            synchronized(this@BaseExecutablePublisher) { subscriptions.remove(this) }
        }
    }
}
