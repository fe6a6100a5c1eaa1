/*
 * Serializable DTC login options; the default list holds every value except FORCE_PORTRAIT, which
 * callers must add themselves.
 */
package com.evtara.media.um.dtc.login

import kotlinx.serialization.Serializable

@Serializable
enum class DTCLoginOptions {
    NAV_BACK_BUTTON,
    CANCEL_BUTTON,
    SUBSCRIBE_TEXT,
    FORCE_PORTRAIT;

    companion object {
        fun defaultOptions(): List<DTCLoginOptions> = listOf(NAV_BACK_BUTTON, CANCEL_BUTTON, SUBSCRIBE_TEXT)
    }
}
