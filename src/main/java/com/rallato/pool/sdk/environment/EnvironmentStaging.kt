/*
 * Staging target: same host and path as production but reads config-staging.json instead, with
 * useLocalConfig off.
 */
package com.rallato.pool.sdk.environment

import com.rallato.pool.sdk.EnvironmentKey

class EnvironmentStaging : Environment {
    override val key: EnvironmentKey = EnvironmentKey.STAGING
    override val configurationUrl: String =
        "https://sports.media-client.example/apps/grandpool/config-staging.json"
    override val useLocalConfig: Boolean = false
}
