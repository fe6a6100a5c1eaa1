/*
 * Development target: the only environment whose configurationUrl is a bare file name rather than
 * a URL, and the only one with useLocalConfig true.
 */
package com.rallato.pool.sdk.environment

import com.rallato.pool.sdk.EnvironmentKey

class EnvironmentDevelopment : Environment {
    override val key: EnvironmentKey = EnvironmentKey.DEVELOPMENT
    override val configurationUrl: String = "config-staging.json"
    override val useLocalConfig: Boolean = true
}
