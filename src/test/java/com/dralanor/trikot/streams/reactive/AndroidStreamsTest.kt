/*
 * Runs two Android-bound publishers under Robolectric. A settings value observed through a
 * LifecycleOwner delivers its current value and each later put while the owner is started, stops
 * once the owner is destroyed, and registers anew for a later owner. Each put is followed by
 * idling the main looper, so anything posted there is delivered before the assertions. A
 * CellularSocketFactory's status stream is recorded while two attachments are made and then
 * cancelled.
 */
package com.dralanor.trikot.streams.reactive

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dralanor.trikot.foundation.FoundationConfiguration
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.evtara.media.um.nsi.CellularSocketFactory
import com.rallato.pool.sdk.extensions.observe
import com.russhwolf.settings.AndroidSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidStreamsTest {

    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check, so the test can set lifecycle states directly.
         */
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle
            get() = registry
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun observedSettingFollowsChangesWhileTheOwnerIsStarted() {
        val settings = AndroidSettings(context.getSharedPreferences("streams", Context.MODE_PRIVATE))
        val count = settings.observe("count", 0)
        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val seen = mutableListOf<Int>()
        // Observing while STARTED delivers the current value at once, here the default 0 for a key
        // that was never set.
        count.observe(owner) { seen.add(it) }

        settings.putInt("count", 5)
        shadowOf(Looper.getMainLooper()).idle()
        // Moving to DESTROYED removes the observer, so the later put of 6 is not recorded.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        settings.putInt("count", 6)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 5), seen)

        // The listener was released with the last observer, so observing again registers anew.
        val again = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val seenAgain = mutableListOf<Int>()
        count.observe(again) { seenAgain.add(it) }
        settings.putInt("count", 7)
        shadowOf(Looper.getMainLooper()).idle()
        // The new observer first receives 6, which was stored while nothing observed, and then 7.
        assertEquals(listOf(6, 7), seenAgain)
    }

    @Test
    fun cellularStatusFollowsTheAttachmentCount() {
        val factory = CellularSocketFactory(FoundationConfiguration.timerFactory, context)
        val statuses = mutableListOf<CellularSocketFactory.Status>()
        factory.status.subscribe(CancellableManager()) { statuses.add(it) }

        val first = factory.attach()
        val second = factory.attach()
        first.cancel()
        // With one attachment still held, the latest status is READY; the full list below shows
        // that the second cancel adds INITIALIZING.
        assertEquals(CellularSocketFactory.Status.READY, statuses.last())
        second.cancel()

        assertEquals(
            listOf(
                CellularSocketFactory.Status.INITIALIZING,
                CellularSocketFactory.Status.INITIALIZING,
                CellularSocketFactory.Status.READY,
                CellularSocketFactory.Status.INITIALIZING
            ),
            statuses
        )
    }
}
