/*
 * Implements authentication on a TokenRepository. The token stream is passed straight through, and
 * the status stream maps each emitted token to whether it is a Token.Value.
 */
package com.rallato.pool.sdk.usecase.impl

import com.evtara.media.um.model.Token
import com.evtara.media.um.repository.TokenRepository
import com.dralanor.trikot.streams.reactive.map
import com.rallato.pool.sdk.usecase.AuthenticationUseCase
import org.reactivestreams.Publisher

class AuthenticationUseCaseImpl(private val tokenRepository: TokenRepository) : AuthenticationUseCase {

    override fun getToken(): Publisher<Token> = tokenRepository.token

    override fun getAuthenticationStatus(): Publisher<Boolean> = tokenRepository.token.map { it is Token.Value }

    override fun logout() = tokenRepository.clearData()

    /**
     * Reads currentToken once instead of subscribing, so the answer holds only for the moment of
     * the call.
     */
    override fun isAuthenticated() = tokenRepository.currentToken is Token.Value
}
