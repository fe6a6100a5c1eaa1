package com.dralanor.trikot.streams.reactive

import com.dralanor.trikot.streams.cancellable.CancellableManager
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Runs [block] once for all its subscribers, on the first subscription; [refresh] cancels that run
 * and runs [block] again, with isRefreshing true, for the same subscribers.
 */
class RefreshablePublisher<T>(
    block: (cancellableManager: CancellableManager, isRefreshing: Boolean) -> Publisher<T>
) : Publisher<T> {
    private val refreshes = PublishSubjectImpl<Boolean>()
    private val execution = refreshes.startWith(false)
        .switchMap { isRefreshing -> ColdPublisher { block(it, isRefreshing) } }
        .shared()

    override fun subscribe(s: Subscriber<in T>) = execution.subscribe(s)

    fun refresh() {
        refreshes.value = true
    }
}
