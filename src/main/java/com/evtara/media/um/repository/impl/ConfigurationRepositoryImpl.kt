/*
 * Keeps the current configuration in an atomic delegate, starting from the constructor value. Each
 * update replaces the whole object.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.platform.UmPlatform
import com.evtara.media.um.repository.ConfigurationRepository
import com.dralanor.trikot.foundation.concurrent.atomic

internal class ConfigurationRepositoryImpl(initialConfiguration: UmConfiguration) : ConfigurationRepository {

    /**
     * The interface declares this property as val, but it is var here so that updateConfiguration
     * can assign it. Outside callers still see it as read-only.
     */
    override var configuration: UmConfiguration by atomic(initialConfiguration)

    override fun updateConfiguration(platform: UmPlatform, brand: UmBrand, environment: UmEnvironment) {
        // Swaps in a new UmConfiguration in a single reference write, so a reader gets either the
        // previous object or the new one.
        configuration = UmConfiguration(platform, brand, environment)
    }
}
