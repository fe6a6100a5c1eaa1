package com.dralanor.trikot.foundation.concurrent.dispatchQueue

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock

/**
 * Runs blocks on the dispatching thread, one at a time and in order. A block dispatched from
 * inside a running block is queued and run right after it.
 */
class SynchronousSerialQueue : TrikotDispatchQueue {
    private val pending = ConcurrentLinkedQueue<DispatchBlock>()
    private val lock = ReentrantLock()

    override fun isSerial() = true

    override fun dispatch(block: DispatchBlock) {
        if (lock.isHeldByCurrentThread) {
            pending.add(block)
            return
        }
        lock.lock()
        try {
            block()
            while (true) {
                val next = pending.poll() ?: break
                next()
            }
        } finally {
            lock.unlock()
        }
    }
}
