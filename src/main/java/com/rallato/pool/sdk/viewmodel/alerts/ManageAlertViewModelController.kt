/*
 * Binds the alert screen model to the base controller with a plain navigation delegate.
 */
package com.rallato.pool.sdk.viewmodel.alerts

import com.rallato.pool.sdk.viewmodel.BaseNavigationDelegate
import com.rallato.pool.sdk.viewmodel.BaseViewModelController

abstract class ManageAlertViewModelController :
    BaseViewModelController<BaseNavigationDelegate, ManageAlertViewModel>()
