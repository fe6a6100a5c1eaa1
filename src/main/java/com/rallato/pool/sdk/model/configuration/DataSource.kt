package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

/**
 * A DataSource that is used as an endpoint in order to retrieve remote data.
 */
@Serializable
data class DataSource(
    /** The unique identifier for the resource the DataSource is associated with. */
    val id: String,

    /** The type of DataSource required. */
    val method: String,

    /** The url required to reach the endpoint. */
    val url: String,

    /** How often the data source should refresh. */
    var refreshRate: Int = 0
)
