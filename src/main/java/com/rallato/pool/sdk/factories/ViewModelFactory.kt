/*
 * Describes what view-model controllers need to build their view models. It provides a new
 * alert-management view model on request. It also provides a debug view model that takes the
 * caller's cancellable manager plus three action streams, for the token copy, token share and save
 * buttons.
 */
package com.rallato.pool.sdk.factories

import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.utils.PushTokenProvider
import com.rallato.pool.sdk.viewmodel.alerts.ManageAlertViewModel
import com.rallato.pool.sdk.viewmodel.debug.DebugViewModel

import org.reactivestreams.Publisher

interface ViewModelFactory {
    val pushTokenProvider: PushTokenProvider
    val environmentRepository: EnvironmentRepository
    fun manageAlertsViewModel(): ManageAlertViewModel
    fun debugViewModel(
        cancellableManager: CancellableManager,
        brazeTokenCopyAction: Publisher<ViewModelAction>,
        brazeTokenShareAction: Publisher<ViewModelAction>,
        saveButtonAction: Publisher<ViewModelAction>,
    ): DebugViewModel
}
