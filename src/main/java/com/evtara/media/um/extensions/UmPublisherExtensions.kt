/*
 * Wraps a publisher so that an authentication failure leads to one token refresh and a resubscribe
 * to the source. retryWhen passes the stream of errors to the lambda. An emission from the
 * returned publisher restarts the source, and an error from it ends the stream with that error.
 */
package com.evtara.media.um.extensions

import com.evtara.media.um.repository.TokenRepository
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.retryWhen
import com.dralanor.trikot.streams.reactive.switchMap

import org.reactivestreams.Publisher

// On a first 401 error, refreshes the token once and retries; any other error is propagated.
internal fun <T> retryAfterRefreshToken(source: Publisher<T>, tokenRepository: TokenRepository) = source.retryWhen { values: Publisher<Throwable> ->
    val retried = AtomicReference(false)
    values.switchMap { error: Throwable ->
        if (!retried.value && error.isHttpErrorCode(401)) {
            retried.setOrThrow(false, true)
            // Pending states are filtered out so only the final refresh outcome counts; Data emits
            // Unit, which makes retryWhen resubscribe to the source.
            tokenRepository.refreshToken()
                .filter { !it.isPending() }
                .switchMap {
                    when {
                        it is DataState.Data -> just(Unit)
                        // Inside this branch the error is already a 401, so a failed refresh
                        // always clears stored token data before the original error is rethrown.
                        it is DataState.Error && error.isHttpErrorCode(401) -> {
                            tokenRepository.clearData()
                            Publishers.error(error)
                        }
                        else -> Publishers.error(error)
                    }
                }
        } else {
            Publishers.error(error)
        }
    }
}
