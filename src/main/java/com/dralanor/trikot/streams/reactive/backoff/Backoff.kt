package com.dralanor.trikot.streams.reactive.backoff

import kotlin.time.Duration

sealed class Backoff {
    /**
     * Wait [duration] before the next try.
     */
    data class Next(val duration: Duration) : Backoff()

    /**
     * No tries are left.
     */
    object Max : Backoff()
}
