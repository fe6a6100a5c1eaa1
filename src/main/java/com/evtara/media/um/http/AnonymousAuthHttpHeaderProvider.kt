/*
 * Supplies a Basic Authorization header built only from app configuration, with no user token
 * involved. The value is computed on each request and emitted as a single map.
 */
package com.evtara.media.um.http

import com.evtara.media.um.jwt.Base64Coder
import com.evtara.media.um.repository.ConfigurationRepository
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.Publishers

import org.reactivestreams.Publisher

internal class AnonymousAuthHttpHeaderProvider(private val configurationRepository: ConfigurationRepository) :
    HttpHeaderProvider {
    override fun headerForURLRequest(
        cancellableManager: CancellableManager,
        requestBuilder: RequestBuilder
    ): Publisher<Map<String, String>> {
        val configuration = (configurationRepository.configuration)
        // E.g. brand code "xy" and platform name "Android" give "xy-android:default", which is
        // then Base64 encoded.
        val key = "${configuration.brand.code}-${configuration.platform.platformName.lowercase()}:default"
        val encodedKey = Base64Coder.encode(key)
        return Publishers.just(mapOf("Authorization" to "Basic $encodedKey"))
    }

    /**
     * Errors are ignored here; the header is rebuilt from configuration on every request anyway.
     */
    override fun processHttpError(requestBuilder: RequestBuilder, error: Throwable) {}
}
