/*
 * Describes a deployment target: its key, configuration location and a local-configuration flag.
 */
package com.rallato.pool.sdk.environment

import com.rallato.pool.sdk.EnvironmentKey

interface Environment {
    val key: EnvironmentKey
    val configurationUrl: String
    val useLocalConfig: Boolean
}
