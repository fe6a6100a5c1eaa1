/*
 * Reports whether an email is registered and registers a new account, both as DataState publishers
 * built on the account repository. emailExists turns a repository error into an answer through the
 * error use case. register chains a login with the same credentials onto the registration stream,
 * so a caller follows both steps through one publisher whose data carries no payload.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.usecase.DtcLoginUseCase
import com.evtara.media.um.usecase.UmAccountUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.switchMapDataState
import com.dralanor.trikot.streams.reactive.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

class UmAccountUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val errorUseCase: UmErrorUseCase,
    private val loginUseCase: DtcLoginUseCase,
    private val json: Json,
) : UmAccountUseCase {
    override fun emailExists(email: String): Publisher<DataState<Boolean, Throwable>> =
        accountRepository
            .emailExists(email)
            .map {
                // Any data from the repository counts as existing. An error that maps to HTTP_404
                // becomes data(false), so a 404 on lookup emits false rather than an error; every
                // other error passes through unchanged.
                when (it) {
                    is DataState.Pending -> DataState.pending(null)
                    is DataState.Data -> DataState.data(true)
                    is DataState.Error ->
                        when (errorUseCase.mapError(it.error)) {
                            BellMediaError.HTTP_404 -> DataState.data(false)
                            else -> DataState.error(it.error)
                        }
                }
            }

    override fun register(credentials: LoginCredentials): Publisher<DataState<Unit, Throwable>> {
        // Only the email and password are copied into the object that is encoded as the
        // registration body.
        val registrationCredentialsJson = json.encodeToString(LoginCredentials(credentials.email, credentials.password))
        return accountRepository.register(registrationCredentialsJson).switchMapDataState {
            // The login uses the caller's original credentials, and any login data is reduced to
            // Unit, so callers learn only that it succeeded.
            loginUseCase.login(credentials).map { result ->
                when (result) {
                    is DataState.Pending -> DataState.pending()
                    is DataState.Error -> DataState.error(result.error)
                    is DataState.Data -> DataState.data(Unit)
                }
            }
        }
    }
}
