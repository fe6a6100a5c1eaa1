/*
 * Declares the dependencies a platform supplies for building the SDK's service locator;
 * Bootstrapper reads each property once and calls providePushTokenProvider once per locator it
 * builds.
 */
package com.rallato.pool.sdk.bootstrap

import com.rallato.pool.sdk.datasource.AssetDataSource
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.repository.platform.PushNotificationRepository
import com.rallato.pool.sdk.utils.PushTokenProvider
import com.russhwolf.settings.ObservableSettings

interface Bootstrap {
    val isProdBuild: Boolean
    val observableSettings: ObservableSettings
    val pushNotificationRepository: PushNotificationRepository
    val assetDataSource: AssetDataSource
    val environmentRepository: EnvironmentRepository

    /**
     * Because this is a call rather than a property, each locator built from the same Bootstrap
     * may get a different provider instance.
     */
    fun providePushTokenProvider(): PushTokenProvider
}
