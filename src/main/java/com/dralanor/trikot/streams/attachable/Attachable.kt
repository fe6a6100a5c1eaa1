package com.dralanor.trikot.streams.attachable

import com.dralanor.trikot.streams.cancellable.Cancellable

interface Attachable {
    /**
     * Cancelling the returned cancellable detaches again.
     */
    fun attach(): Cancellable
}
