/*
 * Observes a LiveData until its first value arrives, then detaches.
 */
package com.rallato.pool.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeFirst(lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(
        lifecycleOwner,
        object : Observer<T> {
            override fun onChanged(t: T) {
                // Removing itself before the callback runs keeps any later emission from reaching
                // it.
                removeObserver(this)
                onChanged.invoke(t)
            }
        }
    )
}
