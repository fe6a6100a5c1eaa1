package com.evtara.media.um.bootstrap

import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.servicelocator.UmServiceLocator
import com.evtara.media.um.servicelocator.UmServiceLocatorImpl
import kotlinx.serialization.json.Json

/**
 * Builds the module's service locator from what the platform supplies.
 */
object UmBootstrapper {
    fun createUmServiceLocator(bootStrap: UmBootStrap, colorResourceProvider: UmColorResourceProvider): UmServiceLocator {
        // Token payloads and server answers carry keys the models do not declare.
        val json = Json { ignoreUnknownKeys = true }
        return UmServiceLocatorImpl(
            UmConfiguration(bootStrap.platform, bootStrap.brand, bootStrap.environment),
            json,
            bootStrap.createSecureStorage(),
            bootStrap.createMultiLanguageI18N(),
            bootStrap.createInAppPurchaseRepository(),
            bootStrap.analyticsTracker,
            colorResourceProvider
        )
    }
}
