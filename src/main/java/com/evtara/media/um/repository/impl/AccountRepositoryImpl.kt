/*
 * Implements the account operations by forwarding each call to UserManagementApi and converting
 * the result to DataState with mapToDataState. Subscription info is the one path driven by state:
 * it follows the token stream through switchMap, and for each token emits either a cached
 * data-source read or an immediate empty list. Because switchMap drops the previous inner
 * publisher, a new token replaces any subscription read still in flight.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.http.ExecutableDataSourceRequest
import com.evtara.media.um.http.UserManagementApi
import com.evtara.media.um.model.Token
import com.evtara.media.um.model.UserSubscription
import com.evtara.media.um.model.isDtcUser
import com.evtara.media.um.model.request.ChangePasswordBody
import com.evtara.media.um.model.request.UpdateUserInfoBody
import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.repository.TokenRepository
import com.dralanor.trikot.datasources.DataSource
import com.dralanor.trikot.datasources.DataSourceRequest
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapToDataState
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.switchMap
import org.reactivestreams.Publisher

/**
 * This is a fixed request key, so every subscription read targets the same data-source entry.
 */
private const val ID_SUBSCRIPTIONS = "subscriptions"

internal class AccountRepositoryImpl(
    private val userManagementApi: UserManagementApi,
    private val subscriptionInfoDataSourceType: DataSource<ExecutableDataSourceRequest<List<UserSubscription>>, List<UserSubscription>>,
    private val tokenRepository: TokenRepository
) : AccountRepository {

    override fun resetPassword(email: String): Publisher<DataState<Unit, Throwable>> {
        return userManagementApi
            .resetPassword(email)
            .mapToDataState()
    }

    override fun emailExists(email: String): Publisher<DataState<Unit, Throwable>> {
        return userManagementApi
            .emailExists(email)
            .mapToDataState()
    }

    override fun subscriptionInfo(): Publisher<DataState<List<UserSubscription>, Throwable>> {
        // Example: if the token emits NotSet, then a DTC Value, then a non-DTC Value, the output
        // is an empty list, then the data source's states, then an empty list again. The second
        // inner stream is cancelled at the third token.
        return tokenRepository.token.switchMap { token ->
            when (token) {
                is Token.Value -> {
                    // Only tokens whose access info reports a DTC user reach the data source.
                    // Every other token gets an empty list with no API call.
                    if (token.accessTokenInfo.isDtcUser) {
                        actualSubscriptionInfoPublisher()
                    } else {
                        emptySubscriptionInfoPublisher()
                    }
                }

                // The when covers Value and NotSet without an else branch. Adding a new Token
                // subtype therefore requires a new branch here.
                Token.NotSet -> {
                    emptySubscriptionInfoPublisher()
                }
            }
        }
    }

    /**
     * Emits a single data state holding an empty list, never a loading or error state.
     */
    private fun emptySubscriptionInfoPublisher(): Publisher<DataState<List<UserSubscription>, Throwable>> = just(DataState.data(emptyList()))

    /**
     * The API call sits inside a lambda, so building the request does not call the API. Only the
     * data source, when it executes the request, can trigger the fetch.
     */
    private fun actualSubscriptionInfoPublisher(): Publisher<DataState<List<UserSubscription>, Throwable>> {
        return subscriptionInfoDataSourceType
            .read(
                ExecutableDataSourceRequest(
                    ID_SUBSCRIPTIONS,
                    DataSourceRequest.Type.USE_CACHE
                ) { userManagementApi.fetchSubscriptions() }
            )
    }

    override fun register(registerData: String): Publisher<DataState<Unit, Throwable>> {
        return userManagementApi
            .register(registerData)
            .mapToDataState()
    }

    override fun changePassword(oldPassword: String, newPassword: String): Publisher<DataState<Unit, Throwable>> {
        return userManagementApi
            .changePassword(ChangePasswordBody(oldPassword, newPassword))
            .mapToDataState()
    }

    override fun updateUserInfo(
        firstName: String,
        lastName: String,
        phoneNumber: String
    ): Publisher<DataState<Unit, Throwable>> {
        return userManagementApi
            .updateUserInfo(UpdateUserInfoBody(firstName, lastName, phoneNumber))
            .mapToDataState()
    }
}
