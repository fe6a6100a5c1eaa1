/*
 * Supplies a fixed list of alert topics: a single entry tagged NOTIFICATIONS_ENABLED, holding its
 * title and description translation keys.
 */
package com.rallato.pool.sdk.usecase.impl

import com.evtara.media.localization.KWordTranslation
import com.rallato.pool.sdk.model.AlertTopicConfiguration
import com.rallato.pool.sdk.usecase.PushNotificationTopicUseCase

/**
 * This class holds the list of possible push notification alert TOPICS
 */
class PushNotificationTopicUseCaseImpl : PushNotificationTopicUseCase {

    /**
     * Returns the same shared list on each call; PostInitializationUseCaseImpl builds one
     * preference stream per entry, so each added entry joins the push sync.
     */
    override fun getAlertTopics(): List<AlertTopicConfiguration> = TOPICS

    companion object {
        private const val NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED"

        private val TOPICS = listOf(
            AlertTopicConfiguration(
                tag = NOTIFICATIONS_ENABLED,
                titleKey = KWordTranslation.PREFERENCES_NOTIFICATION_TITLE,
                descriptionKey = KWordTranslation.PREFERENCES_NOTIFICATION_DESCRIPTION,
            ),
        )
    }
}
