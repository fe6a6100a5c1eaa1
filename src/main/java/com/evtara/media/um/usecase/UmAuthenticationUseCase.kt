/*
 * Declares session state: a synchronous check and current token, streams of the token and
 * authentication status, and logout.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.model.Token
import org.reactivestreams.Publisher

interface UmAuthenticationUseCase {
    fun isAuthenticated(): Boolean
    val token: Publisher<Token>
    val currentToken: Token
    val authenticationStatus: Publisher<Boolean>
    fun logout()
}
