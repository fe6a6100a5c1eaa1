/*
 * Defines the value operators and the terminal subscribe helpers. The operators wrap each
 * downstream subscriber in an OperatorSubscriber, which forwards through emit, complete and fail
 * and drops every signal once done.
 */
package com.dralanor.trikot.streams.reactive

import com.dralanor.trikot.foundation.concurrent.dispatchQueue.TrikotDispatchQueue
import com.dralanor.trikot.streams.cancellable.CancellableManager
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * A StreamsProcessorException thrown by [block] ends the stream with that error.
 */
fun <T, R> Publisher<T>.map(block: (T) -> R): Publisher<R> = onEachValue { value ->
    val mapped = try {
        // Only StreamsProcessorException is caught; any other exception from block leaves onNext.
        block(value)
    } catch (e: StreamsProcessorException) {
        fail(e)
        return@onEachValue
    }
    emit(mapped)
}

fun <T> Publisher<T>.filter(predicate: (T) -> Boolean): Publisher<T> = onEachValue { value ->
    if (predicate(value)) emit(value)
}

/**
 * Emits the first value, then completes and cancels upstream.
 */
fun <T> Publisher<T>.first(): Publisher<T> = onEachValue { value ->
    emit(value)
    // complete marks the operator done and cancels upstream, so later upstream values are ignored.
    complete()
}

fun Publisher<Boolean>.reverse(): Publisher<Boolean> = map { !it }

fun <T> Publisher<T>.startWith(value: T): Publisher<T> = lift { downstream ->
    object : OperatorSubscriber<T, T>(downstream) {
        // Runs before upstream is subscribed, so the start value precedes every upstream value.
        override fun onStart() = emit(value)
        override fun onValue(value: T) = emit(value)
    }
}

fun <T> Publisher<T>.distinctUntilChanged(): Publisher<T> = lift { downstream ->
    object : OperatorSubscriber<T, T>(downstream) {
        // NoValue lets the first value through even when it is null. After that, a value passes
        // only if it differs from the last, e.g. 1, 1, 2, 1 emits 1, 2, 1.
        private var last: Any? = NoValue

        override fun onValue(value: T) {
            val changed = synchronized(this) {
                (last == NoValue || last != value).also { last = value }
            }
            if (changed) emit(value)
        }
    }
}

/**
 * Delivers values, errors and completion through [dispatchQueue].
 */
fun <T> Publisher<T>.observeOn(dispatchQueue: TrikotDispatchQueue): Publisher<T> = lift { downstream ->
    object : OperatorSubscriber<T, T>(downstream) {
        // The done flag is checked when the task runs, so a task queued before cancellation
        // delivers nothing.
        override fun onValue(value: T) = dispatchQueue.dispatch { emit(value) }
        override fun onUpstreamError(error: Throwable) = dispatchQueue.dispatch { fail(error) }
        override fun onUpstreamComplete() = dispatchQueue.dispatch { complete() }
    }
}

fun <T> Publisher<T>.subscribe(cancellableManager: CancellableManager, onNext: (T) -> Unit) =
    subscribe(cancellableManager, onNext, {}, {})

/**
 * Subscribes until [cancellableManager] is cancelled.
 */
fun <T> Publisher<T>.subscribe(
    cancellableManager: CancellableManager,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit,
    onCompleted: () -> Unit
) {
    subscribe(object : Subscriber<T> {
        @Volatile
        private var cancelled = false

        override fun onSubscribe(s: Subscription) {
            // Cancelling the manager cancels this subscription. If the manager is already
            // cancelled, add runs the block at once, and no request is made.
            cancellableManager.add {
                cancelled = true
                s.cancel()
            }
            if (!cancelled) s.request(Long.MAX_VALUE)
        }

        override fun onNext(t: T) {
            if (!cancelled) onNext(t)
        }

        override fun onError(t: Throwable) {
            if (!cancelled) onError(t)
        }

        override fun onComplete() {
            if (!cancelled) onCompleted()
        }
    })
}

/**
 * An error becomes the value [block] makes from it, and the stream then completes.
 */
internal fun <T> Publisher<T>.onErrorToValue(block: (Throwable) -> T): Publisher<T> = lift { downstream ->
    object : OperatorSubscriber<T, T>(downstream) {
        override fun onValue(value: T) = emit(value)
        // The error never reaches downstream; the value is emitted first, then the stream
        // completes.
        override fun onUpstreamError(error: Throwable) {
            emit(block(error))
            complete()
        }
    }
}
