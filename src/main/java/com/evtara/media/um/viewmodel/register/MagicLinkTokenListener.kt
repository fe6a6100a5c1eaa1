/*
 * Gives default token handling to any controller that supplies a token use case and a cancellable
 * manager. Each call drops pending states, takes the first settled result, and subscribes on that
 * manager. Outcomes are only logged and nothing is returned to the caller.
 */
package com.evtara.media.um.viewmodel.register

import com.evtara.media.um.logger.UmLogger
import com.evtara.media.um.usecase.TokenUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.subscribe

interface MagicLinkTokenListener {
    val tokenUseCase: TokenUseCase
    val tokenCancellableManager: CancellableManager

    fun onMagicLinkTokenReceived(magicLinkToken: String) {
        // Dropping pending emissions makes first() yield the settled data or error, not the
        // loading state.
        tokenUseCase.fetchToken(magicLinkToken).filter { !it.isPending() }.first().subscribe(
            tokenCancellableManager
        ) { result ->
            if (result.isError()) {
                // The cast depends on isError() meaning the state is a DataState.Error.
                UmLogger.e(
                    TAG,
                    "Error while fetching token for magic link: ${(result as DataState.Error).error.message}"
                )
            }
        }
    }

    fun refreshToken() {
        // Any settled state that is not Data, errors included, logs the generic failure message.
        tokenUseCase.refreshToken().filter { !it.isPending() }.first().subscribe(
            tokenCancellableManager
        ) { result ->
            when (result) {
                is DataState.Data -> UmLogger.i(
                    TAG,
                    "Refresh token after operation success"
                )
                else -> UmLogger.e(TAG, "Refresh token after operation error")
            }
        }
    }

    companion object {
        const val TAG = "MagicLinkTokenListener"
    }
}
