/*
 * Declares the source of alert topic configurations used for push notification preferences.
 */
package com.rallato.pool.sdk.usecase

import com.rallato.pool.sdk.model.AlertTopicConfiguration

interface PushNotificationTopicUseCase {
    fun getAlertTopics(): List<AlertTopicConfiguration>
}
