/*
 * Stores push-topic switches as booleans in ObservableSettings, under a prefixed key for each
 * topic tag. Unset topics read as PUSH_TOPIC_DEFAULT_VALUE. observePushTopic returns a fresh
 * subject on each call. That subject registers a settings listener on its first subscriber,
 * removes it when no subscribers remain, and pushes the stored or default value on every change.
 */
package com.rallato.pool.sdk.repository.impl

import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.concurrent.MrFreeze
import com.dralanor.trikot.streams.reactive.BehaviorSubjectImpl
import com.rallato.pool.sdk.model.AlertTopicConfiguration
import com.rallato.pool.sdk.repository.UserPreferencesRepository
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.SettingsListener
import org.reactivestreams.Publisher

class UserPreferencesRepositoryImpl(private val settings: ObservableSettings) : UserPreferencesRepository {
    companion object {
        /**
         * Prepended to the topic tag; a tag of news gives the key PUSH_TOPIC_news.
         */
        private const val PREFERENCE_NOTIFICATIONS_ENABLED = "PUSH_TOPIC_"
    }

    override fun setPushTopicEnabled(alertTopic: AlertTopicConfiguration, enabled: Boolean) {
        settings.putBoolean(createPushTopicKey(alertTopic), enabled)
    }

    override fun getPushTopicValue(alertTopic: AlertTopicConfiguration) =
        settings.getBoolean(createPushTopicKey(alertTopic), UserPreferencesRepository.PUSH_TOPIC_DEFAULT_VALUE)

    /**
     * Lets callers tell an unset topic from one explicitly stored as true, which getPushTopicValue
     * cannot do.
     */
    override fun hasPushTopicKey(alertTopic: AlertTopicConfiguration) =
        settings.hasKey(createPushTopicKey(alertTopic))

    override fun observePushTopic(alertTopic: AlertTopicConfiguration): Publisher<Boolean> {
        val key = createPushTopicKey(alertTopic)
        val defaultValue = UserPreferencesRepository.PUSH_TOPIC_DEFAULT_VALUE
        return object : BehaviorSubjectImpl<Boolean>() {
            private val settingsListener = AtomicReference<SettingsListener?>(null)

            override fun onFirstSubscription() {
                // Seeds the subject so the first subscriber receives a value immediately.
                value = settings.getBooleanOrNull(key) ?: defaultValue
                // Re-emit the stored value whenever the key changes
                settingsListener.setOrThrow(
                    null,
                    settings.addListener(
                        key,
                        MrFreeze.freeze<() -> Unit> {
                            value = settings.getBooleanOrNull(key) ?: defaultValue
                        },
                    ),
                )
            }

            /**
             * Clears the reference and deactivates the listener swapped out, so a later first
             * subscription can register again with setOrThrow(null, ...).
             */
            override fun onNoSubscription() {
                settingsListener.compareAndSwap(
                    settingsListener.value,
                    null,
                )?.deactivate()
            }
        }
    }

    private fun createPushTopicKey(alertTopic: AlertTopicConfiguration) =
        PREFERENCE_NOTIFICATIONS_ENABLED + alertTopic.tag
}
