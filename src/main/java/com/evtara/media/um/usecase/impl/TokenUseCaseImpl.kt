/*
 * Passes token operations straight through to the token repository. The one exception is
 * getAccessToken, which turns the token stream into the access token's payload string.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.model.Token
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.TokenUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.map
import org.reactivestreams.Publisher

internal class TokenUseCaseImpl(
    private val tokenRepository: TokenRepository
) : TokenUseCase {

    /**
     * NotSet maps to an empty string, so the stream still emits a value when no token is present.
     */
    override fun getAccessToken(): Publisher<String> =
        tokenRepository.token.map { token ->
            when (token) {
                is Token.NotSet -> ""
                is Token.Value -> token.accessTokenJWT.payload
            }
        }

    override fun refreshToken(): Publisher<DataState<Token.Value, Throwable>> =
        tokenRepository.refreshToken()

    override fun forceRefreshToken(refreshToken: String): Publisher<DataState<Token.Value, Throwable>> =
        tokenRepository.forceRefreshToken(refreshToken)

    override fun fetchToken(magicLinkToken: String): Publisher<DataState<Token.Value, Throwable>> =
        tokenRepository.fetchToken(magicLinkToken)

    /**
     * Returns the repository's stream itself, including NotSet states, unlike getAccessToken.
     */
    override fun token(): Publisher<Token> = tokenRepository.token
}
