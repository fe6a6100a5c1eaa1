/*
 * Holds one tutorial step's title, description and image URL, serializable with
 * kotlinx.serialization.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class TutorialStep(
    val title: String,
    val description: String,
    val imageUrl: String
)
