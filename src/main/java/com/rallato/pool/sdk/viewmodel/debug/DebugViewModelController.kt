/*
 * Binds the debug view model to the debug navigation delegate type.
 */
package com.rallato.pool.sdk.viewmodel.debug

import com.rallato.pool.sdk.viewmodel.BaseViewModelController

abstract class DebugViewModelController : BaseViewModelController<DebugNavigationDelegate, DebugViewModel>()
