/*
 * Builds the SDK's view models. Each one gets the localization object, repositories and build flag
 * fixed at construction, together with anything the caller supplies. Every call returns a new view
 * model, and the factory keeps no reference to what it made.
 */
package com.rallato.pool.sdk.factories

import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.repository.UserPreferencesRepository
import com.rallato.pool.sdk.usecase.PushNotificationTopicUseCase
import com.rallato.pool.sdk.utils.PushTokenProvider
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModel
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModelImpl
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModel
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModelImpl

import org.reactivestreams.Publisher

internal class ViewModelFactoryImpl(
    private val i18N: I18N,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val pushNotificationTopicUseCase: PushNotificationTopicUseCase,
    override val pushTokenProvider: PushTokenProvider,
    override val environmentRepository: EnvironmentRepository,
    private val isProdBuild: Boolean,
) : ViewModelFactory {
    /**
     * Alert management gets the topic use case and user preferences but neither the push token
     * provider nor the environment.
     */
    override fun manageAlertsViewModel(): ManageAlertViewModel =
        ManageAlertViewModelImpl(i18N, pushNotificationTopicUseCase, userPreferencesRepository)

    /**
     * The cancellable manager and the three publishers come from the caller and are forwarded
     * unchanged, so the caller, not this factory, owns them.
     */
    override fun debugViewModel(
        cancellableManager: CancellableManager,
        brazeTokenCopyAction: Publisher<ViewModelAction>,
        brazeTokenShareAction: Publisher<ViewModelAction>,
        saveButtonAction: Publisher<ViewModelAction>,
    ): DebugViewModel =
        DebugViewModelImpl(
            i18N,
            pushTokenProvider,
            environmentRepository,
            cancellableManager,
            isProdBuild,
            brazeTokenCopyAction,
            brazeTokenShareAction,
            saveButtonAction,
        )
}
