/*
 * Serializable navigation payload carrying an email address into the reset-password flow.
 */
package com.evtara.media.um.dtc.reset

import kotlinx.serialization.Serializable

@Serializable
data class UmDTCResetPasswordNavigationData(val email: String)
