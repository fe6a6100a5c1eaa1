/*
 * Constructing this class sets process-wide state: the KWord language codes, the global HTTP
 * request factory and the image resource provider. The request factory wraps a Ktor client on the
 * OkHttp engine that logs at LogLevel.ALL, follows redirects and keeps a disk cache in the app's
 * cache directory.
 */
package com.rallato.pool.bootstrap

import android.content.Context
import com.evtara.media.um.brand.UmBrand
import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.android.ktx.requestFactory.KtorHttpRequestFactory
import com.dralanor.trikot.kword.KWord
import com.dralanor.trikot.kword.android.ktx.AndroidKWord
import com.dralanor.trikot.viewmodels.resources.ImageViewModelResourceManager
import com.rallato.pool.AndroidImageResourceProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.logging.LogLevel
import java.io.File
import javax.net.SocketFactory
import okhttp3.Cache
import okhttp3.Dns

class AndroidBootStrapper constructor(val context: Context) {

    companion object {

        /**
         * The cap is 50 × 1024 × 1024 = 52,428,800 bytes.
         */
        private const val cacheSizeInBytes: Long = 50 * 1024 * 1024
    }

    init {
        AndroidKWord.setCurrentLanguageCodes(KWord, "fr", UmBrand.GRAND_POOL.code)
        // Only the retry flag is passed here, so the socket factory and DNS parameters stay null.
        HttpConfiguration.httpRequestFactory = buildHttpRequestFactory(retryOnConnectionFailure = true)
        ImageViewModelResourceManager.provider = AndroidImageResourceProvider()
    }

    private fun buildHttpRequestFactory(socketFactory: SocketFactory? = null, dns: Dns? = null, retryOnConnectionFailure: Boolean? = null): HttpRequestFactory {
        return KtorHttpRequestFactory(
            LogLevel.ALL,
            HttpLogger(),
            HttpClient(OkHttp) {
                engine {
                    config {
                        // Each optional setting is applied only when it is non-null; otherwise
                        // OkHttp keeps its own default for that setting.
                        socketFactory?.let { socketFactory(it) }
                        dns?.let { dns(it) }
                        retryOnConnectionFailure?.let { retryOnConnectionFailure(it) }

                        followRedirects(true)
                        // The cache lives under context.cacheDir in an "http_cache" subfolder.
                        // Files there can be cleared by the system when storage is low.
                        val cacheDir = File(context.cacheDir, "http_cache")
                        val cache = Cache(cacheDir, cacheSizeInBytes)
                        cache(cache)
                    }
                }
            }
        )
    }
}
