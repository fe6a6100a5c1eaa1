/*
 * Holds the latest reason to refresh subscription info: it starts at INITIAL and switches to ERROR
 * whenever onError is called.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.repository.RefreshReason
import com.evtara.media.um.repository.SubscriptionInfoRefreshReasonRepository
import com.dralanor.trikot.streams.reactive.BehaviorSubjectImpl

class SubscriptionInfoRefreshReasonRepositoryImpl : SubscriptionInfoRefreshReasonRepository {
    override val shouldRefresh: BehaviorSubjectImpl<RefreshReason> = BehaviorSubjectImpl(RefreshReason.INITIAL)

    /**
     * The error itself is discarded and only the reason changes.
     */
    override fun onError(error: Throwable) {
        shouldRefresh.value = RefreshReason.ERROR
    }
}
