/*
 * Holds one instance of each of the four environments, in development, QA, staging, production
 * order.
 */
@file:JvmName("EnvironmentKt")

package com.rallato.pool.sdk.environment

val environmentList: List<Environment> = listOf(
    EnvironmentDevelopment(),
    EnvironmentQA(),
    EnvironmentStaging(),
    EnvironmentProduction()
)
