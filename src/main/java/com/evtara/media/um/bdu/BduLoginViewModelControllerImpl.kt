/*
 * Sets up the BDU login screen: a navigation bar with the brand logo, and a web-view view model
 * that receives this controller as its listener. Callbacks from the view model are forwarded to
 * the navigation delegate, and nothing happens when no delegate is set.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.BduWebViewUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.dralanor.trikot.kword.I18N

class BduLoginViewModelControllerImpl(
    i18N: I18N,
    navigationData: BduLoginNavigationData,
    webViewUseCase: BduWebViewUseCase,
    errorUseCase: UmErrorUseCase,
    analyticsUseCase: UmAnalyticsTracker
) : BduLoginViewModelController(analyticsUseCase), BduLoginListener {
    override val navigationBarViewModel: MutableNavigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_NAV_BAR_LOGO)
    }

    /**
     * The controller passes itself as the listener, and the view model holds it only by weak
     * reference. The view model's subscriptions are tied to the controller's cancellableManager,
     * so cancelling that manager stops any pending login or error-message work.
     */
    override val viewModel: BduLoginViewModel = BduLoginViewModelImpl(i18N, navigationData, webViewUseCase, errorUseCase, this, cancellableManager)

    override fun navigateBack(success: Boolean, toastMessage: String?) {
        navigationDelegate?.navigateBack(success, toastMessage)
    }

    /**
     * The attempt count (1 to 3) and the URL of the failing page are passed on unchanged, so the
     * delegate can reload that page.
     */
    override fun attemptRetry(attemptCount: Int, pageUrl: String) {
        navigationDelegate?.attemptRetry(attemptCount, pageUrl)
    }
}
