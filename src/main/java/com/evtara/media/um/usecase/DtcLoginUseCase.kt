/*
 * Declares the direct login steps: exchanging credentials for a token value, choosing the next
 * screen from a token plus two prior-progress flags, and a combined call that takes credentials
 * and only the plan flag.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.model.Token
import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface DtcLoginUseCase {
    fun login(credentials: LoginCredentials): Publisher<DataState<Token.Value, Throwable>>
    fun getNextScreen(token: Token.Value, hasAlreadySelectedPlan: Boolean, hasAlreadyConsolidatedAccount: Boolean): Publisher<DataState<DTCLoginNextScreen, Throwable>>
    fun loginAndGetNextScreen(credentials: LoginCredentials, hasAlreadySelectedPlan: Boolean): Publisher<DataState<DTCLoginNextScreen, Throwable>>
}
