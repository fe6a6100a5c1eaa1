/*
 * Serializable root configuration holding a version, data sources, settings decoded from the
 * "settings" key, and an optional sponsored splash.
 */
package com.rallato.pool.sdk.model.configuration

import com.evtara.media.sdk.model.configuration.SponsoredSplash
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * sponsoredSplash defaults to null, so input without it still decodes.
 */
@Serializable
data class Configuration(
    val version: Int,
    val dataSources: List<DataSource>,
    @SerialName("settings") val applicationSettings: ApplicationSettings,
    val sponsoredSplash: SponsoredSplash.Value? = null
)
