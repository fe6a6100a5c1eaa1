/*
 * Declares a call that supplies the user's subscription as a stream of data states.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.model.Subscription
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface SubscriptionInfoUseCase {
    fun getSubscription(): Publisher<DataState<Subscription, Throwable>>
}
