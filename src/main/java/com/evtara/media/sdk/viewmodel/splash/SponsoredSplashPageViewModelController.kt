/*
 * Base controller typed to the splash delegate and view model; subclasses supply the view model.
 */
package com.evtara.media.sdk.viewmodel.splash

import com.rallato.pool.sdk.viewmodel.BaseViewModelController

abstract class SponsoredSplashPageViewModelController : BaseViewModelController<SponsoredSplashPageNavigationDelegate, SponsoredSplashPageViewModel>()
