/*
 * QA target: uses the staging config file but on a different host from staging and production,
 * with useLocalConfig off.
 */
package com.rallato.pool.sdk.environment

import com.rallato.pool.sdk.EnvironmentKey

class EnvironmentQA : Environment {
    override val key: EnvironmentKey = EnvironmentKey.QA
    override val configurationUrl: String =
        "https://s3.amazonaws.com/shared.qa.app-maker.example/media-client/grand_pool/config-staging.json"
    override val useLocalConfig: Boolean = false
}
