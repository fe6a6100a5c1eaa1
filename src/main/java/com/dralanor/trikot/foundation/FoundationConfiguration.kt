package com.dralanor.trikot.foundation

import com.dralanor.trikot.foundation.timers.ExecutorTimerFactory
import com.dralanor.trikot.foundation.timers.TimerFactory

object FoundationConfiguration {
    /**
     * Timers run on a background scheduler unless replaced.
     */
    var timerFactory: TimerFactory = ExecutorTimerFactory()
}
