package com.dralanor.trikot.foundation.concurrent

class AtomicReference<T>(value: T) {
    private val reference = java.util.concurrent.atomic.AtomicReference(value)

    val value: T
        get() = reference.get()

    fun compareAndSet(expected: T, new: T): Boolean = reference.compareAndSet(expected, new)

    /**
     * Returns the value held before the call: the new one is stored only if it was [expected].
     */
    fun compareAndSwap(expected: T, new: T): T {
        while (true) {
            val current = reference.get()
            if (current !== expected) return current
            if (reference.compareAndSet(current, new)) return current
        }
    }

    fun setOrThrow(expected: T, new: T) {
        check(compareAndSet(expected, new)) { "Value changed concurrently, expected $expected but was ${value}" }
    }
}
