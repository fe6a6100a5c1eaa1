package com.evtara.media.um.viewmodel.register

import kotlinx.serialization.Serializable

@Serializable
enum class UMDTCWebRegisterOptions {
    /**
     * Reaching the subscribe page closes the screen instead of showing it.
     */
    SKIP_SUBSCRIBE;

    companion object {
        fun default(): List<UMDTCWebRegisterOptions> = emptyList()
    }
}
