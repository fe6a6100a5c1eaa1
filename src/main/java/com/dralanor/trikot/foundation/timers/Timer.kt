/*
 * Handle for a scheduled block, used to cancel it.
 */
package com.dralanor.trikot.foundation.timers

interface Timer {
    fun cancel()
}
