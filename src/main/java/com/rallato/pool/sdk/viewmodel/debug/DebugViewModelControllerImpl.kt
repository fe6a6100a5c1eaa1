/*
 * Builds the debug view model through the factory with three single-value action streams: copy and
 * share pass the current push token to the navigation delegate, and save persists the environment
 * override.
 */
package com.rallato.pool.sdk.viewmodel.debug

import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.rallato.pool.sdk.factories.ViewModelFactory

class DebugViewModelControllerImpl(viewModelFactory: ViewModelFactory) : DebugViewModelController() {
    override val viewModel: DebugViewModel = viewModelFactory.debugViewModel(
        cancellableManager,
        just(ViewModelAction { navigationDelegate?.copyBrazeToken(viewModelFactory.pushTokenProvider.brazePushToken) }),
        just(ViewModelAction { navigationDelegate?.shareBrazeToken(viewModelFactory.pushTokenProvider.brazePushToken) }),
        just(ViewModelAction {
            viewModelFactory.environmentRepository.apply {
                // Writes only when the override differs from the environment in use, so saving
                // without a change just exits.
                if (currentEnvironment != environmentOverride) saveEnvironmentOverride(environmentOverride)
            }
            // With no delegate attached, the save still happens but nothing exits.
            navigationDelegate?.exitApp()
        })
    )
}
