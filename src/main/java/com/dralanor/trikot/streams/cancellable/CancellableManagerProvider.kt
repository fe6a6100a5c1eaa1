package com.dralanor.trikot.streams.cancellable

import java.util.concurrent.atomic.AtomicReference

class CancellableManagerProvider {
    private val current = AtomicReference<CancellableManager?>(null)

    /**
     * Cancels the manager returned by the previous call and returns a new one.
     */
    fun cancelPreviousAndCreate(): CancellableManager {
        val created = CancellableManager()
        current.getAndSet(created)?.cancel()
        return created
    }
}
