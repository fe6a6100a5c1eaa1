/*
 * Holds a prize's link URL, image URL and title as serializable data.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class Prize(val linkUrl: String, val imageUrl: String, val title: String)
