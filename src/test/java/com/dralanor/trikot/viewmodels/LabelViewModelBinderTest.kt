/*
 * Binds a TextView to a label view model under Robolectric, using a resumed owner wrapped in
 * LifecycleOwnerWrapper, and idles the main looper so that bound values reach the view. It checks
 * that the text and the hidden flag are applied, then that binding null to the same view stops the
 * earlier text subject from updating it.
 */
package com.dralanor.trikot.viewmodels

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LabelViewModelBinderTest {
    private val owner = object : LifecycleOwner {
        // This registry enforces main-thread use, which holds because Robolectric runs the test on
        // its main thread.
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun nullViewModelDropsWhatTheEarlierBindingObserved() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        val wrapper = LifecycleOwnerWrapper(owner)
        val view = TextView(RuntimeEnvironment.getApplication())
        val text = Publishers.behaviorSubject("first")
        val viewModel = MutableLabelViewModel().apply {
            this.text = text
            // A hidden value of true is expected to show as View.GONE.
            hidden = just(true)
        }

        LabelViewModelBinder.bind(view, viewModel, wrapper)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("first", view.text.toString())
        assertEquals(View.GONE, view.visibility)

        LabelViewModelBinder.bind(view, null, wrapper)
        text.value = "second"
        shadowOf(Looper.getMainLooper()).idle()
        // The text stays "first": the value set after the null binding never reaches the view.
        assertEquals("first", view.text.toString())
    }
}
