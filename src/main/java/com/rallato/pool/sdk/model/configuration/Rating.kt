/*
 * Serializable rating-prompt settings: four integers, all required because none has a default.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
class Rating(
    val daysUntilPrompt: Int,
    val usesUntilPrompt: Int,
    val promptOnlyLatestVersion: Int,
    val remindLaterDelay: Int
)
