/*
 * Wraps a list of login options in a serializable holder.
 */
package com.evtara.media.um.dtc

import kotlinx.serialization.Serializable

@Serializable
data class UMDTCLoginNavigationData(
    val options: List<DTCLoginOptions>
)
