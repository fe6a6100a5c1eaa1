/*
 * Manages the authentication token and sub-ID, exposing each as a Publisher stream and as a
 * current snapshot. Tokens can be obtained from a magic link, from credentials or from a receipt,
 * and can then be refreshed.
 */
package com.evtara.media.um.repository

import com.evtara.media.um.model.SubId
import com.evtara.media.um.model.Token
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface TokenRepository {
    val token: Publisher<Token>
    val subId: Publisher<SubId>
    /**
     * Gives a synchronous snapshot of the token, for callers that read it without subscribing to
     * the token stream.
     */
    val currentToken: Token
    val currentSubId: SubId

    fun fetchToken(magicLinkToken: String): Publisher<DataState<Token.Value, Throwable>>
    fun fetchToken(username: String, password: String): Publisher<DataState<Token.Value, Throwable>>
    fun fetchTokenForReceipt(receiptData: String): Publisher<DataState<Token.Value, Throwable>>

    fun refreshToken(): Publisher<DataState<Token.Value, Throwable>>
    fun refreshTokenWithSubId(subId: String): Publisher<DataState<Token.Value, Throwable>>
    /**
     * profileId defaults to null, so callers may pass only the refresh token.
     */
    fun forceRefreshToken(refreshToken: String, profileId: String? = null): Publisher<DataState<Token.Value, Throwable>>

    /**
     * This is generic over T, so any Publisher can be built from the user token. The block's
     * parameter type admits only Token.Value, never NotSet.
     */
    fun <T> requireUserToken(block: (Token.Value) -> Publisher<T>): Publisher<T>
    fun clearData()
    fun saveSubId(subId: String)
    fun addMessageToSubId(message: String)
    fun clearSubId(message: String)
}
