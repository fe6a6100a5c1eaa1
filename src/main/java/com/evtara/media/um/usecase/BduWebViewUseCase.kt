/*
 * Declares building a provider sign-in page URL from a provider id, and exchanging a success URL
 * for a token value.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.model.Token
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface BduWebViewUseCase {
    fun buildUrl(providerId: String): Publisher<String>
    fun login(successUrl: String): Publisher<DataState<Token.Value, Throwable>>
}
