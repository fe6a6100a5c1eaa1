/*
 * Serializable switches for optional login-screen features; default() turns on only the back and
 * cancel buttons.
 */
package com.evtara.media.um.dtc

import kotlinx.serialization.Serializable

@Serializable
enum class DTCLoginOptions {
    NAV_BACK_BUTTON,
    CANCEL_BUTTON,
    SUBSCRIBE_TEXT,
    FORCE_PORTRAIT;

    companion object {
        fun default(): List<DTCLoginOptions> = listOf(NAV_BACK_BUTTON, CANCEL_BUTTON)
    }
}
