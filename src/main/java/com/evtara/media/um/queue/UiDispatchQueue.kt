/*
 * Runs dispatched blocks on the Android main thread. A block runs inline when the caller is
 * already on the main thread and nothing else is pending; otherwise it is posted to the main
 * looper. Blocks therefore run one at a time, in dispatch order.
 */
package com.evtara.media.um.queue

import android.os.Handler
import android.os.Looper
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.TrikotDispatchQueue
import java.util.concurrent.atomic.AtomicInteger

internal class UiDispatchQueue : TrikotDispatchQueue {

    /**
     * Counts blocks that have been dispatched but not yet finished, including the one currently
     * running.
     */
    private val count = AtomicInteger()

    private val mainLooperHandler = Handler(Looper.getMainLooper())

    override fun dispatch(block: () -> Unit) {
        val updatedCount = count.incrementAndGet()

        // The value 1 means this block is the only one pending, so running it inline cannot jump
        // ahead of work already posted. At 2 or more, the block is posted behind that work.
        if (Looper.myLooper() == Looper.getMainLooper() && updatedCount == 1) {
            runQueueTask(block)
        } else {
            mainLooperHandler.post {
                runQueueTask(block)
            }
        }
    }

    private fun runQueueTask(block: () -> Unit) {
        block()
        // The count drops only after the block returns. A block that dispatches again from the
        // main thread therefore sees a count of 2 and is posted instead of running nested.
        count.decrementAndGet()
    }

    override fun isSerial(): Boolean {
        return true
    }
}
