/*
 * Changes the platform, brand and environment through the configuration repository, then clears
 * stored token data so that no session outlives the change. Callers get no return value and no
 * signal of failure.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.platform.UmPlatform
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.ConfigurationUseCase

class ConfigurationUseCaseImpl(private val configurationRepository: ConfigurationRepository, private val tokenRepository: TokenRepository) : ConfigurationUseCase {

    override fun updateConfigurationAndLogout(platform: UmPlatform, brand: UmBrand, environment: UmEnvironment) {
        configurationRepository.updateConfiguration(
            platform = platform,
            brand = brand,
            environment = environment
        )

        // This runs after the update, so token data is cleared only once the new configuration is
        // set. If updateConfiguration throws, the clear is skipped.
        tokenRepository.clearData()
    }
}
