/*
 * JUnit tests of the data-state stream helpers. They check that an executable source runs its
 * request only once subscribed and emits Pending, then Data or Error; that a processor exception
 * in map becomes an Error state; that switchMapDataState follows the inner stream only while the
 * outer one holds data; and that an invalidatable source reads again whenever its publisher emits
 * true. The record helper gathers whole event sequences for comparison.
 */
package com.dralanor.trikot.datasources

import com.dralanor.trikot.datasources.extensions.filterIsData
import com.dralanor.trikot.datasources.extensions.mapToDataState
import com.dralanor.trikot.datasources.extensions.switchMapDataState
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.StreamsProcessorException
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.subscribe
import com.evtara.media.um.http.ExecutableDataSource
import com.evtara.media.um.http.ExecutableDataSourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.reactivestreams.Publisher

class DataSourcesTest {

    /**
     * Values, errors and a "complete" marker go into one list in arrival order, so a sequence can
     * be compared in a single assertion.
     */
    private fun <T> Publisher<T>.record(cancellableManager: CancellableManager = CancellableManager()): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        subscribe(cancellableManager, { events.add(it) }, { events.add(it) }, { events.add("complete") })
        return events
    }

    @Test
    fun executableDataSourceReadsOnSubscriptionPendingThenDataOrError() {
        val error = IllegalStateException("down")
        var calls = 0
        val source = ExecutableDataSource<String>()
        val read = source.read(ExecutableDataSourceRequest("id") {
            // The counter makes the first run succeed and every later run fail. Each record call
            // subscribes anew and runs the request once, so the two subscriptions show both paths.
            calls++
            if (calls == 1) Publishers.just("value") else Publishers.error(error)
        })
        assertEquals("nothing runs before a subscription", 0, calls)

        assertEquals(listOf(DataState.Pending<String, Throwable>(), DataState.Data<String, Throwable>("value"), "complete"), read.record())
        assertEquals(listOf(DataState.Pending<String, Throwable>(), DataState.Error<String, Throwable>(error), "complete"), read.record())
    }

    @Test
    fun aProcessorExceptionInMapBecomesAnErrorState() {
        val cause = IllegalArgumentException("bad json")
        // The exception thrown in map carries the real cause, and the test checks that the Error
        // state holds an exception whose cause is that same object.
        val states = just("{").map<String, Int> { throw StreamsProcessorException(cause.message, cause) }.mapToDataState().record()
        assertEquals(DataState.Pending<Int, Throwable>(), states[0])
        assertTrue((states[1] as DataState.Error<*, *>).error.cause === cause)
        assertEquals("complete", states[2])
    }

    @Test
    fun switchMapDataStateFollowsDataAndPassesPendingAndErrorOn() {
        val states = Publishers.behaviorSubject<DataState<String, Throwable>>(DataState.pending())
        val inner = Publishers.behaviorSubject<DataState<Int, Throwable>>(DataState.data(1))
        val cleared = mutableListOf<Throwable>()
        val events = states.switchMapDataState({ inner }, { cleared.add(it); it }).record()

        // Once the outer stream holds data, the inner stream is followed. When the outer one turns
        // to an error, that error passes through the second lambda and on, and later inner values
        // are no longer received, so data 3 never appears.
        states.value = DataState.data("token")
        inner.value = DataState.data(2)
        val error = IllegalStateException("401")
        states.value = DataState.error(error)
        inner.value = DataState.data(3)

        assertEquals(
            listOf<DataState<Int, Throwable>>(DataState.pending(), DataState.data(1), DataState.data(2), DataState.error(error)),
            events
        )
        // The error lambda ran exactly once, for the single outer error.
        assertEquals(listOf<Throwable>(error), cleared)
    }

    @Test
    fun invalidatableSourceReadsAgainOnEachTrue() {
        var reads = 0
        // Starting at true, the first read happens on subscription; false causes no read, and the
        // next true causes the second.
        val invalidate = Publishers.behaviorSubject(true)
        val source = InvalidatableDataSource(
            realDatasource = ExecutableDataSource<Int>(),
            publisher = invalidate
        )
        val values = mutableListOf<Int>()
        source.read(ExecutableDataSourceRequest("subscriptions") { just(++reads) })
            .filterIsData()
            .subscribe(CancellableManager()) { values.add(it.value) }

        invalidate.value = false
        invalidate.value = true
        assertEquals(listOf(1, 2), values)
    }
}
