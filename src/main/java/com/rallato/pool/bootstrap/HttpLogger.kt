/*
 * Sends Ktor client log messages to the Android debug log under the tag HTTP.
 */
package com.rallato.pool.bootstrap

import android.util.Log

import io.ktor.client.features.logging.Logger

class HttpLogger : Logger {
    override fun log(message: String) {
        Log.d("HTTP", message)
    }
}
