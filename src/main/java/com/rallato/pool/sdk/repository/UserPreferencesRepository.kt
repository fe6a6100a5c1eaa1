/*
 * Declares per-topic push notification preferences, keyed by alert topic, which can be written,
 * read, checked for presence and observed as a stream.
 */
package com.rallato.pool.sdk.repository

import com.rallato.pool.sdk.model.AlertTopicConfiguration
import org.reactivestreams.Publisher

interface UserPreferencesRepository {
    companion object {
        /**
         * Value assumed for any topic the user has never set.
         */
        const val PUSH_TOPIC_DEFAULT_VALUE = true
    }

    fun setPushTopicEnabled(alertTopic: AlertTopicConfiguration, enabled: Boolean)

    fun observePushTopic(alertTopic: AlertTopicConfiguration): Publisher<Boolean>

    fun getPushTopicValue(alertTopic: AlertTopicConfiguration): Boolean

    fun hasPushTopicKey(alertTopic: AlertTopicConfiguration): Boolean
}
