/*
 * A one-method contract that the stream and manager code cancels through.
 */
package com.dralanor.trikot.streams.cancellable

interface Cancellable {
    fun cancel()
}
