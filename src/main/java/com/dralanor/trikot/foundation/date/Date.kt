package com.dralanor.trikot.foundation.date

/**
 * A point in time, in milliseconds since 1970-01-01T00:00:00Z.
 */
data class Date(val epoch: Long) {
    companion object {
        val now: Date
            get() = Date(System.currentTimeMillis())
    }
}
