/*
 * Keeps the device push setting in step with the user's alert topic preferences once
 * initialization has run. postInitialization takes each configured topic, pairs its observed
 * preference stream with the topic's tag, combines all of them into one stream, and reduces each
 * emission to the set of enabled tags. Every emission then calls setPushEnabled with whether that
 * set is non-empty, so push stays on while any topic is on.
 */
package com.rallato.pool.sdk.usecase.impl

import com.dralanor.trikot.streams.cancellable.CancellableManagerProvider
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.streams.reactive.processors.combine
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.rallato.pool.sdk.repository.UserPreferencesRepository
import com.rallato.pool.sdk.repository.platform.PushNotificationRepository
import com.rallato.pool.sdk.usecase.PostInitializationUseCase
import com.rallato.pool.sdk.usecase.PushNotificationTopicUseCase

/**
 * Post-initialization use case
 */
class PostInitializationUseCaseImpl(
    private val pushNotificationTopicUseCase: PushNotificationTopicUseCase,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val pushNotificationRepository: PushNotificationRepository,
) : PostInitializationUseCase {

    private val cancellableManagerProvider = CancellableManagerProvider()

    override fun postInitialization() {
        syncPushNotificationTopics()
    }

    /**
     * Observe alert topic states and keep device push enabled
     * while at least one topic is turned on
     */
    private fun syncPushNotificationTopics() {
        // The topic list is read once, so the combined stream covers only the topics present at
        // this call.
        val alertTopics = pushNotificationTopicUseCase.getAlertTopics()
        // In each combined element, first is the preference flag and second the tag; null entries
        // are dropped. Example: topic A on and B off gives {A} and setPushEnabled(true), while
        // both off gives an empty set and setPushEnabled(false).
        alertTopics
            .map { alertTopic -> userPreferencesRepository.observePushTopic(alertTopic).safeCombine(alertTopic.tag.just()) }
            .combine()
            .map { it.filterNotNull().filter { it.first }.map { it.second }.toSet() }
            .subscribe(cancellableManagerProvider.cancelPreviousAndCreate()) { topics ->
                pushNotificationRepository.setPushEnabled(enabled = topics.isNotEmpty())
            }
    }
}
