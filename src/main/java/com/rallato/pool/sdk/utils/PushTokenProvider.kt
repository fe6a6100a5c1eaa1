package com.rallato.pool.sdk.utils

/**
 * Nullable: callers must handle the case where no token exists.
 */
interface PushTokenProvider {
    val brazePushToken: String?
}
