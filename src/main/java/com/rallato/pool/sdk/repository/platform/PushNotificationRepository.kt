/*
 * Declares the platform hook that turns device push notifications on or off.
 */
package com.rallato.pool.sdk.repository.platform

interface PushNotificationRepository {
    fun setPushEnabled(enabled: Boolean)
}
