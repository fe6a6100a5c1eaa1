/*
 * Collects cancellables and cancels them all together, exactly once. Anything added after that is
 * cancelled on the spot.
 */
package com.dralanor.trikot.streams.cancellable

/**
 * Cancels everything added to it at once. Once cancelled, anything added is cancelled right away.
 */
class CancellableManager : Cancellable {
    private val cancellables = mutableListOf<Cancellable>()
    private var isCancelled = false

    fun add(cancellable: Cancellable) {
        // The flag is read under the lock, but cancel is called outside it, so no added code runs
        // while the lock is held.
        val cancelNow = synchronized(this) {
            if (!isCancelled) cancellables.add(cancellable)
            isCancelled
        }
        if (cancelNow) cancellable.cancel()
    }

    fun add(block: () -> Unit) {
        add(object : Cancellable {
            override fun cancel() = block()
        })
    }

    override fun cancel() {
        val toCancel = synchronized(this) {
            // A repeated cancel returns here, so no stored item is cancelled twice.
            if (isCancelled) return
            isCancelled = true
            cancellables.toList().also { cancellables.clear() }
        }
        toCancel.forEach { it.cancel() }
    }
}
