/*
 * Wraps a list of UMDTCWebRegisterOptions in one serializable object; an empty list, as default()
 * returns, sets no option.
 */
package com.evtara.media.um.viewmodel.register

import kotlinx.serialization.Serializable

@Serializable
data class UMDTCWebRegisterNavigationData(val options: List<UMDTCWebRegisterOptions>)
