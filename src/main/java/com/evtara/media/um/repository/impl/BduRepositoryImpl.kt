/*
 * Implements the provider fetch by delegating directly to UserManagementApi and converting its
 * result to DataState. It holds no state of its own.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.http.UserManagementApi
import com.evtara.media.um.model.response.FetchBduProvidersResponse
import com.evtara.media.um.repository.BduRepository
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapToDataState
import org.reactivestreams.Publisher

internal class BduRepositoryImpl(
    private val userManagementApi: UserManagementApi
) : BduRepository {

    override fun fetchProviders(): Publisher<DataState<FetchBduProvidersResponse, Throwable>> {
        return userManagementApi.fetchProviders().mapToDataState()
    }
}
