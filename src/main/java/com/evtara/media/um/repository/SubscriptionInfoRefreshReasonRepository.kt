/*
 * Pairs a subject that emits RefreshReason values with an onError hook that receives failures.
 */
package com.evtara.media.um.repository

import com.dralanor.trikot.streams.reactive.PublishSubject

interface SubscriptionInfoRefreshReasonRepository {
    val shouldRefresh: PublishSubject<RefreshReason>

    fun onError(error: Throwable)
}
