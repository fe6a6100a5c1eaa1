/*
 * Combines several publishers into lists of their latest values. Each subscription builds a
 * Combination that subscribes one Source per publisher, in list order. The Combination keeps the
 * values, a flag per slot, the upstream subscriptions and a completion count under its own lock.
 * finish sets done once, cancels every upstream subscription known so far and guards the one
 * terminal signal.
 */
package com.dralanor.trikot.streams.reactive.processors

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Emits the latest value of each source (null where there is none yet, unless [emitsBeforeAll] is
 * false, then nothing before every source has emitted). Completes when all sources completed; the
 * first error ends it.
 */
internal class CombineLatestPublisher(
    private val sources: List<Publisher<*>>,
    private val emitsBeforeAll: Boolean
) : Publisher<List<Any?>> {

    override fun subscribe(s: Subscriber<in List<Any?>>) {
        Combination(s).start()
    }

    private inner class Combination(private val downstream: Subscriber<in List<Any?>>) : Subscription {
        private val values = MutableList<Any?>(sources.size) { null }
        private val hasValue = BooleanArray(sources.size)
        private val subscriptions = arrayOfNulls<Subscription>(sources.size)
        private var completed = 0
        private var done = false

        fun start() {
            downstream.onSubscribe(this)
            if (sources.isEmpty()) {
                // With no sources, the stream emits one empty list and completes at once.
                if (finish()) {
                    downstream.onNext(emptyList())
                    downstream.onComplete()
                }
                return
            }
            // Subscribing stops once a source has already ended the combination, e.g. a first
            // source that fails synchronously.
            sources.forEachIndexed { index, source ->
                if (!isDone()) source.subscribe(Source(index))
            }
        }

        private fun isDone() = synchronized(this) { done }

        private fun finish(): Boolean {
            val toCancel = synchronized(this) {
                if (done) return false
                done = true
                subscriptions.toList()
            }
            toCancel.forEach { it?.cancel() }
            return true
        }

        override fun request(n: Long) {}

        override fun cancel() {
            finish()
        }

        private inner class Source(private val index: Int) : Subscriber<Any?> {
            override fun onSubscribe(s: Subscription) {
                // A source that subscribes after finish has collected the subscriptions is
                // cancelled here instead.
                val cancelNow = synchronized(this@Combination) {
                    subscriptions[index] = s
                    done
                }
                if (cancelNow) s.cancel() else s.request(Long.MAX_VALUE)
            }

            override fun onNext(t: Any?) {
                synchronized(this@Combination) {
                    if (done) return
                    values[index] = t
                    hasValue[index] = true
                    // e.g. with two sources and emitsBeforeAll false, the values a1, a2, b1 emit
                    // only [a2, b1]; with true they emit [a1, null], [a2, null], [a2, b1].
                    if (!emitsBeforeAll && !hasValue.all { it }) return
                    downstream.onNext(values.toList())
                }
            }

            override fun onError(t: Throwable) {
                if (finish()) downstream.onError(t)
            }

            override fun onComplete() {
                // The stream completes when the count reaches the number of sources, e.g. on the
                // third completion of three.
                val all = synchronized(this@Combination) { ++completed == sources.size }
                if (all && finish()) downstream.onComplete()
            }
        }
    }
}
