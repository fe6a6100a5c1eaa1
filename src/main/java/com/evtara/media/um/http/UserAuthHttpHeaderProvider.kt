/*
 * Adds a bearer token to requests by mapping each emission of the repository's token publisher
 * into a header map.
 */
package com.evtara.media.um.http

import com.evtara.media.um.model.Token
import com.evtara.media.um.repository.TokenRepository
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.map
import org.reactivestreams.Publisher

class UserAuthHttpHeaderProvider(private val tokenRepository: TokenRepository): HttpHeaderProvider {
    override fun headerForURLRequest(
        cancellableManager: CancellableManager,
        requestBuilder: RequestBuilder
    ): Publisher<Map<String, String>> {
        // With Token.NotSet the map is empty, so the request goes out with no Authorization header
        // instead of failing.
        return tokenRepository.token.map {
            when (it) {
                is Token.Value -> mapOf("Authorization" to "Bearer ${it.accessToken}")
                Token.NotSet -> mapOf()
            }
        }
    }

    override fun processHttpError(requestBuilder: RequestBuilder, error: Throwable) {}
}
