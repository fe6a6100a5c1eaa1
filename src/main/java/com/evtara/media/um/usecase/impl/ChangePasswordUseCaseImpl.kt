/*
 * Changes the password, signs in again with the new password, then asks the login flow which
 * screen comes next, emitting a pending state first and the outcome after. Each step runs through
 * switchMapDataState on the previous step's data, so a failure at any step is passed on as that
 * step's error. The next-screen lookup treats the account as already consolidated and takes only
 * its first non-pending result. Stored token data is cleared when the re-login fails or when the
 * chosen screen is the login screen.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.ChangePasswordUseCase
import com.evtara.media.um.usecase.DtcLoginUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapData
import com.dralanor.trikot.datasources.extensions.switchMapDataState
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.startWith
import org.reactivestreams.Publisher

class ChangePasswordUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val tokenRepository: TokenRepository,
    private val dtcLoginUseCase: DtcLoginUseCase
) : ChangePasswordUseCase {

    override fun changePasswordAndGetNextScreen(username: String, oldPassword: String, newPassword: String, hasAlreadySelectedPlan: Boolean): Publisher<DataState<DTCLoginNextScreen, Throwable>> {
        // Only the old and new passwords go to the repository; the username is used solely for the
        // re-login below.
        return accountRepository.changePassword(oldPassword, newPassword)
            .switchMapDataState {
                // Re-authenticates with the new password so a token for the changed credentials
                // exists for the next-screen lookup.
                tokenRepository.fetchToken(username, newPassword)
                    .switchMapDataState(
                        {
                            // On success, the token value is wrapped as a data state for the next
                            // step.
                            just(DataState.data(it))
                        },
                        {
                            // On failure, stored token data is cleared first, then the error is
                            // passed on unchanged.
                            tokenRepository.clearData()
                            it
                        }
                    )
            }
            .switchMapDataState { token ->
                dtcLoginUseCase.getNextScreen(token, hasAlreadySelectedPlan, hasAlreadyConsolidatedAccount = true)
                    .filter { !it.isPending() }
                    .first()
            }
            .mapData {
                // When the chosen screen is DTC_LOGIN, stored token data is cleared; every screen
                // value, that one included, is still emitted.
                if (it == DTCLoginNextScreen.DTC_LOGIN) {
                    tokenRepository.clearData()
                }
                it
            }
            .startWith(DataState.pending())
    }
}
