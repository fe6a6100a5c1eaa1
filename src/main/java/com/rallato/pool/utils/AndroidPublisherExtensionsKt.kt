/*
 * Extension functions that let a reactive Publisher be watched through Android lifecycle-aware
 * observation. The activity variants hop onto the UI thread before subscribing, and the
 * single-argument forms use the activity as the lifecycle owner. The observeFirst family turns the
 * Publisher into LiveData and hands it to the LiveData observeFirst extension.
 */
package com.rallato.pool.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.dralanor.trikot.streams.reactive.asLiveData
import com.dralanor.trikot.streams.reactive.observe
import com.rallato.pool.utils.extensions.observeFirst
import org.reactivestreams.Publisher

fun <T> Publisher<T>.observeFirst(activity: FragmentActivity, onChanged: (T) -> Unit) {
    observeFirst(activity, activity, onChanged)
}

fun <T> Publisher<T>.observeFirst(activity: FragmentActivity, lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    // LiveData observation must be registered on the main thread, so the subscription is posted
    // there; this lets callers invoke this from any thread.
    activity.runOnUiThread {
        observeFirst(lifecycleOwner, onChanged)
    }
}

fun <T> Publisher<T>.observeFirst(lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    asLiveData().observeFirst(lifecycleOwner, onChanged)
}

fun <T> Publisher<T>.observe(activity: FragmentActivity, onChanged: (T) -> Unit) {
    observe(activity, activity, onChanged)
}

fun <T> Publisher<T>.observe(activity: FragmentActivity, lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    activity.runOnUiThread {
        // `this` makes the call resolve to the two-argument observe imported from the streams
        // library rather than back into this three-argument overload.
        this.observe(lifecycleOwner, onChanged)
    }
}
