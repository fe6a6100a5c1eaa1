/*
 * Production target: points at the remote config.json and is the only environment whose file name
 * lacks the staging suffix; useLocalConfig is off.
 */
package com.rallato.pool.sdk.environment

import com.rallato.pool.sdk.EnvironmentKey

class EnvironmentProduction : Environment {
    override val key: EnvironmentKey = EnvironmentKey.PRODUCTION
    override val configurationUrl: String =
        "https://sports.media-client.example/apps/grandpool/config.json"
    override val useLocalConfig: Boolean = false
}
