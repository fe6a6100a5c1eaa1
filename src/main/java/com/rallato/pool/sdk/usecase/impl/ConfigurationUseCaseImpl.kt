/*
 * Implements ConfigurationUseCase by handing every ConfigurationRepository member to the injected
 * repository through Kotlin `by` delegation, with no logic of its own.
 */
package com.rallato.pool.sdk.usecase.impl

import com.rallato.pool.sdk.repository.ConfigurationRepository
import com.rallato.pool.sdk.usecase.ConfigurationUseCase

class ConfigurationUseCaseImpl(
    private val configurationRepository: ConfigurationRepository,
) : ConfigurationUseCase, ConfigurationRepository by configurationRepository
