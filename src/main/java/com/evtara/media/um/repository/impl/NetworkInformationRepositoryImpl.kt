/*
 * Exposes the network subscriber ID as a publisher of DataState values and hands the request to
 * the injected API.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.http.BellNSIApi
import com.evtara.media.um.repository.NetworkInformationRepository
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapToDataState

import org.reactivestreams.Publisher

internal class NetworkInformationRepositoryImpl(
    private val bellNSIApi: BellNSIApi
): NetworkInformationRepository {
    override fun fetchNetworkSubId(): Publisher<DataState<String, Throwable>> {
        // The API publisher is adapted through mapToDataState, so results pair the String ID with
        // Throwable as the error type.
        return bellNSIApi
            .fetchSubId()
            .mapToDataState()
    }
}
