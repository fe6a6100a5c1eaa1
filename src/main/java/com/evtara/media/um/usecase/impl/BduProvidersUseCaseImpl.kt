/*
 * Combines the repository's provider fetch with the latest filter text and emits provider view
 * data narrowed to providers whose display names match. The fetch's data state kind is kept, so
 * callers still see loading and errors while the list is shaped.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.repository.BduRepository
import com.evtara.media.um.usecase.BduProvidersUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapData
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import org.reactivestreams.Publisher

class BduProvidersUseCaseImpl(val repository: BduRepository) : BduProvidersUseCase {
    override fun filterProviders(filter: Publisher<String>): Publisher<DataState<ProvidersViewData, Throwable>> {
        // Each combined pair holds the fetch state first and the filter text second; mapData
        // rewrites the response carried inside the state without changing the state kind.
        return safeCombine(repository.fetchProviders(), filter)
            .map { pair ->
                pair.first.mapData { response ->
                    val filtered = if (pair.second.isEmpty()) {
                        // An empty filter keeps every provider unchanged.
                        response.bdus
                    } else {
                        // Case-insensitive substring match: filter "cab" keeps "Cable Co" and
                        // drops "Satellite".
                        response.bdus.filter { it.displayName.contains(pair.second, ignoreCase = true) }
                    }
                    ProvidersViewData(filtered, response.successUrl, response.failUrl)
                }
            }
    }
}
