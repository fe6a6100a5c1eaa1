/*
 * Serializable payload for the consolidation confirmation screen: the name of the next screen plus
 * the consolidation data to pass on.
 */
package com.evtara.media.um.viewmodel.consolidation

import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UmAccountConsolidationConfirmationNavigationData(
    val nextScreenName: String,
    val accountConsolidationNavigationData: UmAccountConsolidationNavigationData
) {
    @Transient
    val nextScreen: DTCLoginNextScreen = DTCLoginNextScreen.valueOf(nextScreenName)
}
