/*
 * Turns a platform Bootstrap into a ServiceLocator by handing each of its dependencies to
 * ServiceLocatorImpl.
 */
package com.rallato.pool.sdk.bootstrap

import com.rallato.pool.sdk.factories.ServiceLocator
import com.rallato.pool.sdk.factories.ServiceLocatorImpl

object Bootstrapper {
    fun createServiceLocator(bootstrap: Bootstrap): ServiceLocator {
        // Each call builds a new locator and calls providePushTokenProvider again; the other
        // values are read from the Bootstrap at this moment.
        return ServiceLocatorImpl(
            observableSettings = bootstrap.observableSettings,
            pushNotificationRepository = bootstrap.pushNotificationRepository,
            assetDataSource = bootstrap.assetDataSource,
            environmentRepository = bootstrap.environmentRepository,
            pushTokenProvider = bootstrap.providePushTokenProvider(),
            isProdBuild = bootstrap.isProdBuild,
        )
    }
}
