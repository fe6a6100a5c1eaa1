package com.dralanor.trikot.viewmodels

import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.asLiveData
import java.util.WeakHashMap
import org.reactivestreams.Publisher

/**
 * What each binder observes for a view, so that binding the view again first drops what the
 * previous binding of the same kind observed.
 */
internal object ViewBindings {
    private val bindings = WeakHashMap<View, MutableMap<String, CancellableManager>>()

    fun renew(view: View, kind: String): CancellableManager {
        val manager = CancellableManager()
        val previous = synchronized(bindings) {
            bindings.getOrPut(view) { mutableMapOf() }.put(kind, manager)
        }
        previous?.cancel()
        return manager
    }
}

/**
 * Observes on the main thread while the owner is started, until the manager is cancelled.
 */
internal fun <T> Publisher<T>.observe(cancellableManager: CancellableManager, lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    val liveData = asLiveData()
    val observer = Observer<T> { onChanged(it) }
    liveData.observe(lifecycleOwner, observer)
    cancellableManager.add { liveData.removeObserver(observer) }
}

/**
 * For layouts without a lifecycleOwnerWrapper variable: the view tree's owner, else the activity.
 */
internal fun View.findLifecycleOwnerWrapper(): LifecycleOwnerWrapper? {
    val owner = findViewTreeLifecycleOwner()
        ?: generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<LifecycleOwner>().firstOrNull()
    return owner?.let { LifecycleOwnerWrapper(it) }
}
