/*
 * Wires the shared SDK to Android at startup. Constructing it sets process-wide singletons: the
 * language codes, the HTTP request factory and the image resource provider. It also builds the
 * settings, push, asset and environment objects that the Bootstrap interface exposes. Creating a
 * second instance replaces those singletons with new ones.
 */
package com.rallato.pool.bootstrap

import android.content.Context

import com.evtara.media.um.brand.UmBrand
import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.android.requestFactory.KtorHttpRequestFactory
import com.dralanor.trikot.kword.KWord
import com.dralanor.trikot.kword.android.AndroidKWord
import com.dralanor.trikot.viewmodels.resources.ImageViewModelResourceManager
import com.rallato.pool.AndroidImageResourceProvider
import com.rallato.pool.BuildConfig
import com.rallato.pool.common.AndroidAssetDataSource
import com.rallato.pool.common.AndroidPushTokenProvider
import com.rallato.pool.common.BrazePushNotificationRepository
import com.rallato.pool.sdk.EnvironmentKey
import com.rallato.pool.sdk.bootstrap.Bootstrap
import com.rallato.pool.sdk.datasource.AssetDataSource
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.repository.impl.EnvironmentRepositoryImpl
import com.rallato.pool.sdk.repository.platform.PushNotificationRepository
import com.russhwolf.settings.AndroidSettings
import com.russhwolf.settings.ObservableSettings

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.logging.LogLevel

import java.io.File

import javax.net.SocketFactory

import okhttp3.Cache
import okhttp3.Dns

class AndroidBootStrap(
    private val context: Context,
    override val isProdBuild: Boolean
) : Bootstrap {

    /**
     * Read once from the build config and handed to the environment repository in init.
     */
    private val environmentKey: EnvironmentKey = BuildConfig.ENVIRONMENT_KEY

    private companion object {
        @Deprecated("This should only be used in unshared code")
        private const val SHARED_PREFERENCES_FILE_NAME = "commonSharedPrefs"

        /**
         * 50 * 1024 * 1024 = 52,428,800 bytes, the disk limit of the OkHttp response cache; the L
         * suffix makes it a Long.
         */
        @Deprecated("This should only be used in unshared code")
        private const val cacheSizeInBytes = 50 * 1024 * 1024L
    }

    /**
     * Each is assigned exactly once in init, which is why these vals need no initializer here.
     */
    override val observableSettings: ObservableSettings
    override val pushNotificationRepository: PushNotificationRepository
    override val assetDataSource: AssetDataSource
    override val environmentRepository: EnvironmentRepository

    init {
        with(AndroidKWord) {
            KWord.setCurrentLanguageCodes("fr", UmBrand.GRAND_POOL.code)
        }
        // Retry on connection failure is the only option passed; the socket factory and DNS stay
        // at OkHttp defaults.
        HttpConfiguration.httpRequestFactory = buildHttpRequestFactory(retryOnConnectionFailure = true)

        ImageViewModelResourceManager.provider = AndroidImageResourceProvider()

        // MODE_PRIVATE keeps the preferences file readable by this app only.
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
        observableSettings = AndroidSettings(sharedPreferences)

        pushNotificationRepository = BrazePushNotificationRepository()

        assetDataSource = AndroidAssetDataSource(context)

        // Must run after observableSettings is assigned, since the repository is built on those
        // settings.
        environmentRepository = EnvironmentRepositoryImpl(environmentKey, observableSettings)
    }

    /**
     * Null arguments leave the matching OkHttp setting untouched, while redirects and the on-disk
     * cache under cacheDir/http_cache are always configured. Every request and response is logged
     * at LogLevel.ALL through HttpLogger.
     */
    private fun buildHttpRequestFactory(
        socketFactory: SocketFactory? = null,
        dns: Dns? = null,
        retryOnConnectionFailure: Boolean? = null
    ): HttpRequestFactory =
        KtorHttpRequestFactory(
            logLevel = LogLevel.ALL,
            logger = HttpLogger(),
            httpClient = HttpClient(OkHttp) {
                engine {
                    config {
                        socketFactory?.let { socketFactory(it) }
                        dns?.let { dns(it) }
                        retryOnConnectionFailure?.let { retryOnConnectionFailure(it) }
                        followRedirects(true)
                        cache(
                            Cache(
                                directory = File(context.cacheDir, "http_cache"),
                                maxSize = cacheSizeInBytes
                            )
                        )
                    }
                }
            }
        )

    /**
     * Returns a new provider bound to the context on each call.
     */
    override fun providePushTokenProvider(): AndroidPushTokenProvider = AndroidPushTokenProvider(context)
}
