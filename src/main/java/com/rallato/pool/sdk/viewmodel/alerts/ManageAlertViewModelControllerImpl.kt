/*
 * Concrete alert controller whose screen model is built once, at construction, by the factory.
 */
package com.rallato.pool.sdk.viewmodel.alerts

import com.rallato.pool.sdk.factories.ViewModelFactory

internal class ManageAlertViewModelControllerImpl(
    viewModelFactory: ViewModelFactory
) : ManageAlertViewModelController() {

    override val viewModel: ManageAlertViewModel = viewModelFactory.manageAlertsViewModel()
}
