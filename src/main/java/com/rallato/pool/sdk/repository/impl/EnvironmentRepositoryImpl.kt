/*
 * Resolves the environment once at construction: a key saved in settings takes precedence over the
 * one passed in, and the result seeds both currentEnvironment and the override. After that the
 * override can change in memory, while saveEnvironmentOverride only writes the key that the next
 * construction will read.
 */
package com.rallato.pool.sdk.repository.impl

import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.rallato.pool.sdk.EnvironmentKey
import com.rallato.pool.sdk.environment.Environment
import com.rallato.pool.sdk.environment.EnvironmentDevelopment
import com.rallato.pool.sdk.environment.EnvironmentProduction
import com.rallato.pool.sdk.environment.EnvironmentQA
import com.rallato.pool.sdk.environment.EnvironmentStaging
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.russhwolf.settings.ObservableSettings

class EnvironmentRepositoryImpl(
    environmentKey: EnvironmentKey,
    private val settings: ObservableSettings,
) : EnvironmentRepository {
    companion object {
        private const val ENVIRONMENT_KEY = "environment_key"
    }

    override val currentEnvironment: Environment

    private val overriddenEnvironment: AtomicReference<Environment>

    override val environmentOverride: Environment
        get() = overriddenEnvironment.value

    override fun setEnvironmentOverride(environment: Environment) {
        // Compare-and-set against the value just read; a concurrent writer can make it throw.
        overriddenEnvironment.setOrThrow(overriddenEnvironment.value, environment)
    }

    override fun saveEnvironmentOverride(environment: Environment) {
        // Neither currentEnvironment nor the in-memory override changes here.
        settings.putString(ENVIRONMENT_KEY, environment.key.value)
    }

    /**
     * Any key other than the three listed, development included, yields EnvironmentDevelopment.
     */
    private fun getDefaultEnvironment(environmentKey: EnvironmentKey): Environment =
        when (environmentKey) {
            EnvironmentKey.PRODUCTION -> EnvironmentProduction()
            EnvironmentKey.STAGING -> EnvironmentStaging()
            EnvironmentKey.QA -> EnvironmentQA()
            else -> EnvironmentDevelopment()
        }

    init {
        // The constructor key is used only when nothing has been saved.
        val environment = settings.getString(ENVIRONMENT_KEY, defaultValue = environmentKey.value)
        currentEnvironment = getDefaultEnvironment(EnvironmentKey.forValue(environment))
        overriddenEnvironment = AtomicReference(currentEnvironment)
    }
}
