/*
 * Serializable dialog input: an action id and an optional hint.
 */
package com.evtara.media.um.dialog

import kotlinx.serialization.Serializable

@Serializable
data class DialogInput(
    val actionId: String,
    val hint: String? = null
)
