/*
 * Makes one-shot timers on a scheduled executor. Each timer's cancel cancels its scheduled future.
 */
package com.dralanor.trikot.foundation.timers

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Schedules timers on one daemon background thread.
 */
internal class ExecutorTimerFactory(
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "trikot-timers").apply { isDaemon = true }
    }
) : TimerFactory {
    override fun single(delay: Duration, block: () -> Unit): Timer {
        // A negative delay is clamped to 0, so -5 ms runs the block as soon as the thread is free.
        val future = executor.schedule(block, delay.inWholeMilliseconds.coerceAtLeast(0), TimeUnit.MILLISECONDS)
        return object : Timer {
            override fun cancel() {
                // With false, a block that is already running is not interrupted; only one not yet
                // started is dropped.
                future.cancel(false)
            }
        }
    }
}
