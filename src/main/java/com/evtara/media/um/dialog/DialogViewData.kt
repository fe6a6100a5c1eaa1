/*
 * Holds one dialog's title, message, buttons and optional input, and serializes them to JSON with
 * kotlinx.serialization.
 */
package com.evtara.media.um.dialog

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class DialogViewData(val title: String,
                          val message: String,
                          val buttons: List<UmDialogButton>,
                          val input: DialogInput? = null) {

    /**
     * Uses the default Json instance, which leaves out input while it still has its default null
     * value.
     */
    fun toJson(): String = Json.encodeToString(DialogViewData.serializer(), this)
}
