/*
 * Declares a contract that turns a stream of filter text into provider view data, wrapped in data
 * states.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.usecase.impl.ProvidersViewData
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface BduProvidersUseCase {
    fun filterProviders(filter: Publisher<String>): Publisher<DataState<ProvidersViewData, Throwable>>
}
