/*
 * Declares authentication access: streams of login status and of tokens, a synchronous check, and
 * logout.
 */
package com.rallato.pool.sdk.usecase

import com.evtara.media.um.model.Token
import org.reactivestreams.Publisher

interface AuthenticationUseCase {

    fun getAuthenticationStatus(): Publisher<Boolean>

    fun logout(): Unit

    fun isAuthenticated(): Boolean

    fun getToken(): Publisher<Token>
}
