package com.evtara.media.um.logger

import android.util.Log

/**
 * The module's log output, written to the platform log.
 */
object UmLogger {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
