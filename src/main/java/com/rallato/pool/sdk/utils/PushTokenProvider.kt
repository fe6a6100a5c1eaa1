package com.rallato.pool.sdk.utils

/**
 * An empty string when no token exists.
 */
interface PushTokenProvider {
    val brazePushToken: String
}
