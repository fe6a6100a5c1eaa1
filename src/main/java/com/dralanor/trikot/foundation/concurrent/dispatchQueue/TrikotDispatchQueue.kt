/*
 * Queues run dispatched blocks; isSerial tells whether they run one at a time.
 */
package com.dralanor.trikot.foundation.concurrent.dispatchQueue

typealias DispatchBlock = () -> Unit

interface TrikotDispatchQueue {
    fun isSerial(): Boolean
    fun dispatch(block: DispatchBlock)
}
