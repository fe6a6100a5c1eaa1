/*
 * Declares a call that fetches a network sub-ID string as DataState through a Publisher.
 */
package com.evtara.media.um.repository

import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface NetworkInformationRepository {
    fun fetchNetworkSubId(): Publisher<DataState<String, Throwable>>
}
