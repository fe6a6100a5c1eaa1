/*
 * Serializable payload pairing the chosen plan with the entered email for navigation.
 */
package com.evtara.media.um.dtc.subscribe

import kotlinx.serialization.Serializable

@Serializable
data class UmCreateNavigationData(val selectedPlan: UmPlanNavigationData, val email: String)
