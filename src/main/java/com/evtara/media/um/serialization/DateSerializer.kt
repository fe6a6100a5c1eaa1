package com.evtara.media.um.serialization

/**
 * Cuts from the last dot and appends Z, so "10:00:00.123Z" becomes "10:00:00Z".
 */
internal fun String.removeFractionalSeconds(): String {
    return if (this.lastIndexOf(".") != -1) {
        this.substringBeforeLast(".") + "Z"
    } else {
        this
    }
}
