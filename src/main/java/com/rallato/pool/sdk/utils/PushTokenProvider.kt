package com.rallato.pool.sdk.utils

/**
 * Empty, never null, when no token exists.
 */
interface PushTokenProvider {
    val brazePushToken: String
}
