package com.dralanor.trikot.foundation.timers

import kotlin.time.Duration

interface TimerFactory {
    /**
     * Runs [block] once after [delay] unless the returned timer is cancelled first.
     */
    fun single(delay: Duration, block: () -> Unit): Timer
}
