/*
 * Logs a DTC user in with email and password through the token repository, then decides which
 * screen comes next. loginAndGetNextScreen chains login into getNextScreen, which checks the
 * token's account and compares its entitlements with the configured brand's product SKUs.
 * getNextScreen itself always emits a data state, never an error state.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.model.Token
import com.evtara.media.um.model.containsAtLeastOneEntitlement
import com.evtara.media.um.model.isDtcUser
import com.evtara.media.um.model.needsConsolidation
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.DtcLoginUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.switchMapDataState
import com.dralanor.trikot.streams.reactive.just

import org.reactivestreams.Publisher

class DtcLoginUseCaseImpl(private val tokenRepository: TokenRepository,
                          private val configurationRepository: ConfigurationRepository
): DtcLoginUseCase {

    override fun login(credentials: LoginCredentials): Publisher<DataState<Token.Value, Throwable>> {
        return tokenRepository.fetchToken(username = credentials.email, password = credentials.password)
    }

    /**
     * hasAlreadyConsolidatedAccount is passed as false, so on this path an account that needs
     * consolidation always leads to CONSOLIDATION, never DTC_LOGIN.
     */
    override fun loginAndGetNextScreen(credentials: LoginCredentials, hasAlreadySelectedPlan: Boolean): Publisher<DataState<DTCLoginNextScreen, Throwable>> {
        return login(credentials = credentials).switchMapDataState {
            getNextScreen(token = it, hasAlreadySelectedPlan = hasAlreadySelectedPlan, hasAlreadyConsolidatedAccount = false)
        }
    }

    override fun getNextScreen(token: Token.Value, hasAlreadySelectedPlan: Boolean, hasAlreadyConsolidatedAccount: Boolean): Publisher<DataState<DTCLoginNextScreen, Throwable>> {
        // GO_BACK is the fallback. It stays when no consolidation is needed and the user is not a
        // DTC user without a plan, for example a DTC user who already holds one of the brand's
        // SKUs.
        var nextScreen = DTCLoginNextScreen.GO_BACK
        val account = token.accessTokenInfo.account
        // Consolidation takes priority over the plan checks. A null account skips straight to the
        // plan branch.
        if (account != null && account.needsConsolidation) {
            nextScreen = if (hasAlreadyConsolidatedAccount)
                             DTCLoginNextScreen.DTC_LOGIN
                         else
                             DTCLoginNextScreen.CONSOLIDATION
        } else {
            // This is true only for a DTC user whose entitlements contain none of the brand's
            // product SKUs. For example, isDtcUser true with no matching SKU gives SELECT_PLAN
            // when hasAlreadySelectedPlan is false and CONFIRM_PLAN when it is true.
            val isDtcUserWithNoPlan = token.accessTokenInfo.isDtcUser && !token.accessTokenInfo.containsAtLeastOneEntitlement(
                resourceCodes = configurationRepository.configuration.brand.productSkus)

            if (isDtcUserWithNoPlan && !hasAlreadySelectedPlan) {
                // The user is a DTC user but has not selected a plan yet, prompt it to do it.
                nextScreen = DTCLoginNextScreen.SELECT_PLAN
            } else if (isDtcUserWithNoPlan && hasAlreadySelectedPlan) {
                // The user has already selected a plan, but no matching entitlement exists yet.
                nextScreen = DTCLoginNextScreen.CONFIRM_PLAN
            }
        }

        // The result is wrapped in a publisher so it can be switch-mapped from login in
        // loginAndGetNextScreen. The screen is computed synchronously before it is emitted.
        return just(DataState.data(nextScreen))
    }
}
