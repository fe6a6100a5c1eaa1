/*
 * One serializable dialog button. Its actionId becomes null when absent.
 */
package com.evtara.media.um.dialog

import kotlinx.serialization.Serializable

@Serializable
data class UmDialogButton (
    val title: String,
    val type: UmDialogButtonType,
    val actionId: String? = null)
