package com.dralanor.trikot.foundation

import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.SynchronousSerialQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FoundationTest {

    @Test
    fun timersFireOnceUnlessCancelledFirst() {
        val fired = CountDownLatch(1)
        var cancelledFired = false
        FoundationConfiguration.timerFactory.single(50.milliseconds) { cancelledFired = true }.cancel()
        FoundationConfiguration.timerFactory.single(10.milliseconds) { fired.countDown() }
        assertTrue(fired.await(2, TimeUnit.SECONDS))
        Thread.sleep(100)
        assertFalse(cancelledFired)
    }

    @Test
    fun serialQueueRunsNestedBlocksAfterTheRunningOne() {
        val queue = SynchronousSerialQueue()
        val order = mutableListOf<String>()
        queue.dispatch {
            queue.dispatch { order.add("nested") }
            order.add("outer")
        }
        assertEquals(listOf("outer", "nested"), order)
    }

    @Test
    fun atomicReferenceSwapsOnlyFromTheExpectedValue() {
        val reference = AtomicReference<String?>(null)
        reference.setOrThrow(null, "listener")
        assertEquals("listener", reference.compareAndSwap("other", null))
        assertEquals("listener", reference.compareAndSwap("listener", null))
        assertEquals(null, reference.value)
        assertTrue(runCatching { reference.setOrThrow("listener", "again") }.isFailure)
    }
}
