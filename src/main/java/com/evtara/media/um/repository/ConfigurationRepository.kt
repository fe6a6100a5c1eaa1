/*
 * Exposes the current UmConfiguration and lets callers replace it with one built from a platform,
 * brand and environment.
 */
package com.evtara.media.um.repository

import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.platform.UmPlatform

interface ConfigurationRepository {
    /**
     * This property is read-only through the interface; changes go through updateConfiguration.
     */
    val configuration: UmConfiguration

    fun updateConfiguration(platform: UmPlatform, brand: UmBrand, environment: UmEnvironment)
}
