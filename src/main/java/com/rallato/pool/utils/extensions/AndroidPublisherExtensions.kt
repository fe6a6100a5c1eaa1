/*
 * Turns a Publisher into LiveData and passes only its first value to a callback, optionally
 * registering from an activity's UI thread.
 */
package com.rallato.pool.utils.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.dralanor.trikot.streams.reactive.asLiveData
import org.reactivestreams.Publisher

fun <T> Publisher<T>.observeFirst(activity: FragmentActivity, onChanged: (T) -> Unit) {
    observeFirst(activity, activity, onChanged)
}

fun <T> Publisher<T>.observeFirst(activity: FragmentActivity, lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    // LiveData.observe must be called on the main thread, so registration is posted there.
    activity.runOnUiThread {
        observeFirst(lifecycleOwner, onChanged)
    }
}

fun <T> Publisher<T>.observeFirst(lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    asLiveData().observeFirst(lifecycleOwner, onChanged)
}
