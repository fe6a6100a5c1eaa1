/*
 * Builds the provider sign-in URL from configuration and, after the web flow, reads the cookies
 * stored for the success URL to pull out a magic-link value and exchange it for a token through
 * the token repository. Login depends on the web flow having stored that cookie first; without it
 * the stream yields an error state rather than calling the repository.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.cookies.CookieStore
import com.evtara.media.um.model.Token
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.BduWebViewUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.switchMap
import org.reactivestreams.Publisher

class BduWebViewUseCaseImpl(
    private val configurationRepository: ConfigurationRepository,
    private val tokenRepository: TokenRepository
) : BduWebViewUseCase {

    companion object {
        private const val MAGIC_LINK_KEY = "magic_link"
    }

    /**
     * Inserts the configured bdu URN, the provider id and the configured response target into a
     * fixed endpoint; configuration is read on each call, so later configuration changes affect
     * only later URLs.
     */
    override fun buildUrl(providerId: String): Publisher<String> =
        just("https://idp.securetve.com/rest/1.0/${configurationRepository.configuration.bduUrn}/init/$providerId?responsemethod=post&responsetarget=${configurationRepository.configuration.bduResponseTarget}")

    override fun login(successUrl: String): Publisher<DataState<Token.Value, Throwable>> {
        return CookieStore.getCookie(successUrl).switchMap { cookies ->
            val cookieResult = cookies.orEmpty().split(";").find {
                val keyValue = it.split("=")
                // A pair matches when it has at least one '=' and its trimmed name equals
                // magic_link; for " magic_link=abc" the value taken is the second piece, trimmed
                // to "abc".
                keyValue.size >= 2 && keyValue[0].trimCookie() == MAGIC_LINK_KEY
            }?.split("=")?.get(1)?.trimCookie()

            // With no matching cookie, a single error state is emitted in place of a token fetch.
            cookieResult?.let { magicLink ->
                tokenRepository.fetchToken(magicLink)
            } ?: just(DataState.Error(RuntimeException("Cookie not set")))
        }
    }

    // Strips leading and trailing characters up to and including the space character
    private fun String.trimCookie(): String = trim { it <= ' ' }
}
