package com.dralanor.trikot.streams.reactive

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Shares one subscription of this publisher among all subscribers, made on the first subscription.
 * A new subscriber first gets the latest value. When the last subscriber cancels, or this publisher
 * terminates, the shared subscription ends; the next subscriber starts a new one.
 */
fun <T> Publisher<T>.shared(): Publisher<T> = SharedPublisher(this)

private class SharedPublisher<T>(private val source: Publisher<T>) : Publisher<T> {
    private var connection: Connection? = null

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(s: Subscriber<in T>) {
        val member = Member(s)
        s.onSubscribe(member)
        var started: Connection? = null
        synchronized(this) {
            if (member.isCancelled) return
            val shared = connection ?: Connection().also {
                connection = it
                started = it
            }
            member.connection = shared
            shared.members.add(member)
            if (shared.latest !== NoValue) member.queueValue(shared.latest as T)
        }
        member.drain()
        started?.let { source.subscribe(it) }
    }

    private fun leave(member: Member) {
        val upstream = synchronized(this) {
            val shared = member.connection ?: return
            shared.members.remove(member)
            if (shared.members.isNotEmpty() || connection !== shared) return
            connection = null
            shared.cancelled = true
            shared.upstream
        }
        upstream?.cancel()
    }

    /**
     * Takes the connection out of use, queuing [signal] for its members; returns them, or nothing
     * if it was not in use.
     */
    private fun end(shared: Connection, signal: (Member) -> Unit): List<Member> = synchronized(this) {
        if (connection !== shared) return emptyList()
        connection = null
        shared.members.onEach(signal).toList()
    }

    private inner class Member(subscriber: Subscriber<in T>) : OrderedSubscription<T>(subscriber) {
        var connection: Connection? = null

        override fun onCancel() = leave(this)
    }

    private inner class Connection : Subscriber<T> {
        val members = mutableListOf<Member>()
        var latest: Any? = NoValue
        var upstream: Subscription? = null
        var cancelled = false

        override fun onSubscribe(s: Subscription) {
            val cancelNow = synchronized(this@SharedPublisher) {
                upstream = s
                cancelled
            }
            if (cancelNow) s.cancel() else s.request(Long.MAX_VALUE)
        }

        override fun onNext(t: T) {
            val receivers = synchronized(this@SharedPublisher) {
                if (connection !== this) return
                latest = t
                members.onEach { it.queueValue(t) }.toList()
            }
            receivers.forEach { it.drain() }
        }

        override fun onError(t: Throwable) {
            end(this) { it.queueError(t) }.forEach { it.drain() }
        }

        override fun onComplete() {
            end(this) { it.queueComplete() }.forEach { it.drain() }
        }
    }
}
