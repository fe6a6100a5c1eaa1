/*
 * Bridges publishers to Android LiveData. The publisher is subscribed only while the LiveData is
 * active, and observe ties that to a lifecycle owner.
 */
package com.dralanor.trikot.streams.reactive

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.UIThreadDispatchQueue
import com.dralanor.trikot.streams.cancellable.CancellableManager
import org.reactivestreams.Publisher

/**
 * Subscribes while the LiveData is active; values are set on the main thread.
 */
fun <T> Publisher<T>.asLiveData(): LiveData<T> = object : LiveData<T>() {
    private var cancellableManager: CancellableManager? = null

    override fun onActive() {
        // A fresh manager is made for each activation. onInactive cancels it, so every active
        // phase subscribes anew.
        cancellableManager = CancellableManager().also {
            observeOn(UIThreadDispatchQueue()).subscribe(it) { value -> setValue(value) }
        }
    }

    override fun onInactive() {
        cancellableManager?.cancel()
        cancellableManager = null
    }
}

fun <T> Publisher<T>.observe(lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    asLiveData().observe(lifecycleOwner) { onChanged(it) }
}
