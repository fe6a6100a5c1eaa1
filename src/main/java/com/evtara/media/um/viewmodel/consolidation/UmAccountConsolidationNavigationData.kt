/*
 * Carries the consolidation inputs to the next screen; being serializable, it can travel as a
 * string.
 */
package com.evtara.media.um.viewmodel.consolidation

import kotlinx.serialization.Serializable

@Serializable
data class UmAccountConsolidationNavigationData(
    val username: String,
    val oldPassword: String,
    val hasAlreadySelectedPlan: Boolean
)
