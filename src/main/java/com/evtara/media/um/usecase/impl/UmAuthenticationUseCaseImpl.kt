/*
 * Exposes authentication state from the token repository as token streams and as current
 * snapshots; a token that is a Token.Value counts as authenticated, and logout clears the
 * repository's data.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.model.Token
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.UmAuthenticationUseCase
import com.dralanor.trikot.streams.reactive.map
import org.reactivestreams.Publisher

open class UmAuthenticationUseCaseImpl(
    private val tokenRepository: TokenRepository,
) : UmAuthenticationUseCase {
    override val token: Publisher<Token>
        get() = tokenRepository.token

    override val authenticationStatus: Publisher<Boolean>
        get() = tokenRepository.token.map { it is Token.Value }

    override fun logout() {
        tokenRepository.clearData()
    }

    override val currentToken: Token
        get() = tokenRepository.currentToken

    /**
     * Reads the snapshot once, unlike authenticationStatus, which follows later token changes.
     */
    override fun isAuthenticated() = tokenRepository.currentToken is Token.Value
}
