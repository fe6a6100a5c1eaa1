/*
 * Declares token access: streams of the token and the access token string, plus calls that refresh
 * it, force a refresh from a given refresh token, or obtain one from a magic-link token.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.model.Token
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface TokenUseCase {
    fun token(): Publisher<Token>
    fun getAccessToken(): Publisher<String>
    fun refreshToken(): Publisher<DataState<Token.Value, Throwable>>
    fun forceRefreshToken(refreshToken: String): Publisher<DataState<Token.Value, Throwable>>
    fun fetchToken(magicLinkToken: String): Publisher<DataState<Token.Value, Throwable>>
}
