/*
 * Serializable promotion entry with the same three string fields as Prize.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class Promotion(val linkUrl: String, val imageUrl: String, val title: String)
