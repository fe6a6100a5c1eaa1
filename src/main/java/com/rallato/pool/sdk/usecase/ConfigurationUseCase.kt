/*
 * Exposes ConfigurationRepository's members as a use case type, adding none of its own.
 */
package com.rallato.pool.sdk.usecase

import com.rallato.pool.sdk.repository.ConfigurationRepository

interface ConfigurationUseCase : ConfigurationRepository
