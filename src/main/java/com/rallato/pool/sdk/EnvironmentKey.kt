/*
 * Deployment environments; forValue matches exactly and throws if no entry has the given value.
 */
package com.rallato.pool.sdk

enum class EnvironmentKey(val value: String) {

    PRODUCTION("production"),
    STAGING("staging"),
    QA("qa"),
    DEVELOPMENT("development");

    companion object {
        fun forValue(value: String) = values().first { it.value == value }
    }
}
