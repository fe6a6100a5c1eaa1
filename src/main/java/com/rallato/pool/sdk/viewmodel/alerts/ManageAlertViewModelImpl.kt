/*
 * Builds the alert list once, at construction. It creates one row per alert topic returned by the
 * use case and publishes the rows as a single fixed value.
 */
package com.rallato.pool.sdk.viewmodel.alerts

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.ListItemViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableListViewModel
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import com.rallato.pool.sdk.repository.UserPreferencesRepository
import com.rallato.pool.sdk.usecase.PushNotificationTopicUseCase
import com.rallato.pool.sdk.viewmodel.alerts.item.impl.ManageAlertListItemImpl

internal class ManageAlertViewModelImpl(
    i18N: I18N,
    pushNotificationTopicUseCase: PushNotificationTopicUseCase,
    userPreferencesRepository: UserPreferencesRepository
) : MutableViewModel(), ManageAlertViewModel {

    override val alerts = MutableListViewModel<ListItemViewModel>().apply {
        // getAlertTopics is called only here, so the list reflects the topics at construction
        // time; an empty result gives an empty list.
        val elements: List<ListItemViewModel> = pushNotificationTopicUseCase.getAlertTopics().map {
            ManageAlertListItemImpl(i18N, userPreferencesRepository, it)
        }

        // just turns the built list into a publisher that emits that one list.
        this.elements = elements.just()
    }

}
