/*
 * Returns a new ServiceLocatorImpl on each call, typed as the ServiceLocator interface.
 */
package com.evtara.media.sdk.bootstrap

import com.rallato.pool.sdk.factories.ServiceLocator
import com.rallato.pool.sdk.factories.ServiceLocatorImpl

object Bootstrapper {
    fun createServiceLocator(): ServiceLocator {
        return ServiceLocatorImpl()
    }
}
