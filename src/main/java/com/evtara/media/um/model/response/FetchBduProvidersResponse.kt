package com.evtara.media.um.model.response

import com.evtara.media.um.model.BduProvider
import kotlinx.serialization.Serializable

/**
 * Answer of bdu/v2.1/list: the providers and the URLs that end a provider sign-in.
 */
@Serializable
data class FetchBduProvidersResponse(
    val bdus: List<BduProvider>,
    val successUrl: String,
    val failUrl: String
)
