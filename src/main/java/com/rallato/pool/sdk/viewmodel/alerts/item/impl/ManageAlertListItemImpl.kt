/*
 * Shows one alert topic as a list row. The title and description are looked up through I18N using
 * the topic's keys. The switch reads and writes the topic's enabled state in the user preferences
 * repository. Its checked state follows observePushTopic, so a write made by the tap action or by
 * setTopicValue reaches the switch only through that stream.
 */
package com.rallato.pool.sdk.viewmodel.alerts.item.impl

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.mutable.MutableLabelViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableListItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableToggleSwitchViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.rallato.pool.sdk.model.AlertTopicConfiguration
import com.rallato.pool.sdk.repository.UserPreferencesRepository
import com.rallato.pool.sdk.viewmodel.alerts.item.ManageAlertListItem
import org.reactivestreams.Publisher

internal class ManageAlertListItemImpl(
    i18N: I18N,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val alertTopicConfiguration: AlertTopicConfiguration
) : MutableListItemViewModel(), ManageAlertListItem {
    class UserPreference(
        userPreferencesRepository: UserPreferencesRepository,
        alertTopicConfiguration: AlertTopicConfiguration,
    ) : MutableToggleSwitchViewModel() {
        /**
         * The switch shows whatever this stream emits; nothing sets it locally on tap.
         */
        override var checked: Publisher<Boolean> = userPreferencesRepository.observePushTopic(alertTopicConfiguration)

        // Flips the stored value of this topic
        override var toggleSwitchAction: Publisher<ViewModelAction> = ViewModelAction {
            // The value to invert is read from the repository at tap time, not taken from the
            // displayed state.
            userPreferencesRepository.setPushTopicEnabled(alertTopicConfiguration, !userPreferencesRepository.getPushTopicValue(alertTopicConfiguration))
        }.just()
    }

    override val title = MutableLabelViewModel().apply {
        text = i18N.get(alertTopicConfiguration.titleKey).just()
    }

    override val description = MutableLabelViewModel().apply {
        text = i18N.get(alertTopicConfiguration.descriptionKey).just()
    }

    override val toggle = UserPreference(userPreferencesRepository, alertTopicConfiguration)

    /**
     * The topic tag serves as this row's identity.
     */
    override var comparableId: String = alertTopicConfiguration.tag

    /**
     * Stores the given value as is, unlike the toggle action, which inverts the stored one.
     */
    override fun setTopicValue(value: Boolean) {
        userPreferencesRepository.setPushTopicEnabled(alertTopicConfiguration, value )
    }

}
