/*
 * Serializable navigation payload carrying the list of DTC login options to apply.
 */
package com.evtara.media.um.dtc.login

import kotlinx.serialization.Serializable

@Serializable
data class UMDTCLoginNavigationData(val options: List<DTCLoginOptions>)
