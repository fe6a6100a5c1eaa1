/*
 * Declares the active environment, an in-memory override of it, and a call that persists an
 * override.
 */
package com.rallato.pool.sdk.repository

import com.rallato.pool.sdk.environment.Environment

interface EnvironmentRepository {
    val currentEnvironment: Environment
    val environmentOverride: Environment

    fun setEnvironmentOverride(environment: Environment)

    fun saveEnvironmentOverride(environment: Environment)
}
