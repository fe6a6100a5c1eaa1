package com.dralanor.trikot.streams.reactive

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Marks a slot that has no value yet (null may be a value).
 */
internal object NoValue

/**
 * Subscription of a publisher that only needs to know whether it was cancelled. Demand is not
 * tracked: every subscriber of these streams asks for everything.
 */
internal open class BasicSubscription : Subscription {
    private val cancelled = AtomicBoolean(false)

    val isCancelled: Boolean
        get() = cancelled.get()

    override fun request(n: Long) {}

    override fun cancel() {
        if (cancelled.compareAndSet(false, true)) onCancel()
    }

    protected open fun onCancel() {}
}

/**
 * Subscription of a publisher that serves many subscribers: signals are queued, in the order the
 * publisher decided them (under its lock), and handed to the subscriber by one thread at a time.
 * A signal queued from inside the subscriber's own callback is handed over once that returns.
 */
internal open class OrderedSubscription<T>(private val subscriber: Subscriber<in T>) : BasicSubscription() {
    private val signals = ConcurrentLinkedQueue<Subscriber<in T>.() -> Unit>()
    private val draining = AtomicInteger(0)

    fun queueValue(value: T) = signals.add { onNext(value) }

    fun queueError(error: Throwable) = signals.add { onError(error) }

    fun queueComplete() = signals.add { onComplete() }

    fun drain() {
        if (draining.getAndIncrement() != 0) return
        do {
            while (true) {
                val signal = signals.poll() ?: break
                if (!isCancelled) subscriber.signal()
            }
        } while (draining.decrementAndGet() != 0)
    }
}

/**
 * One subscription of an operator: subscriber of the upstream publisher and subscription of the
 * downstream one. Once done (terminated or cancelled) nothing more reaches downstream.
 */
internal abstract class OperatorSubscriber<T, R>(private val downstream: Subscriber<in R>) : Subscriber<T>, Subscription {
    private val upstream = AtomicReference<Subscription?>(null)
    private val done = AtomicBoolean(false)

    val isDone: Boolean
        get() = done.get()

    override fun onSubscribe(s: Subscription) {
        if (!upstream.compareAndSet(null, s) || isDone) {
            s.cancel()
        } else {
            s.request(Long.MAX_VALUE)
        }
    }

    override fun onNext(t: T) {
        if (!isDone) onValue(t)
    }

    override fun onError(t: Throwable) {
        if (!isDone) onUpstreamError(t)
    }

    override fun onComplete() {
        if (!isDone) onUpstreamComplete()
    }

    protected abstract fun onValue(value: T)

    protected open fun onUpstreamError(error: Throwable) = fail(error)

    protected open fun onUpstreamComplete() = complete()

    /**
     * Called once, right after downstream got its subscription and before upstream is subscribed.
     */
    open fun onStart() {}

    /**
     * Called once when done, to release what this subscription holds.
     */
    protected open fun onTerminate() {}

    fun emit(value: R) {
        if (!isDone) downstream.onNext(value)
    }

    fun complete() {
        if (finish()) downstream.onComplete()
    }

    fun fail(error: Throwable) {
        if (finish()) downstream.onError(error)
    }

    override fun request(n: Long) {}

    override fun cancel() {
        finish()
    }

    private fun finish(): Boolean {
        if (!done.compareAndSet(false, true)) return false
        upstream.get()?.cancel()
        onTerminate()
        return true
    }
}

internal fun <T, R> Publisher<T>.lift(operator: (Subscriber<in R>) -> OperatorSubscriber<T, R>): Publisher<R> =
    Publisher { subscriber ->
        val operatorSubscriber = operator(subscriber)
        subscriber.onSubscribe(operatorSubscriber)
        if (!operatorSubscriber.isDone) operatorSubscriber.onStart()
        if (!operatorSubscriber.isDone) this@lift.subscribe(operatorSubscriber)
    }

internal fun <T, R> Publisher<T>.onEachValue(onValue: OperatorSubscriber<T, R>.(T) -> Unit): Publisher<R> =
    lift { downstream ->
        object : OperatorSubscriber<T, R>(downstream) {
            override fun onValue(value: T) = onValue(this, value)
        }
    }
