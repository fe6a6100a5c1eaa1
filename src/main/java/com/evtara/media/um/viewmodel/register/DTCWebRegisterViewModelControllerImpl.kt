/*
 * Loads the register URL from the use case in a web view under a branded navigation bar. Each
 * finished page load is checked to decide whether to leave the flow. A URL containing
 * "/checkServices" calls navigateBack(true). With the skip-subscribe option set, a URL containing
 * "/subscribe" calls navigateBack(false). Token requests from the listener run on the controller's
 * own cancellable manager.
 */
package com.evtara.media.um.viewmodel.register

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.common.MutableWebViewModel
import com.evtara.media.um.common.webView
import com.evtara.media.um.resource.UmBellMediaImageResources
import com.evtara.media.um.usecase.DTCRegisterWebViewUseCase
import com.evtara.media.um.usecase.TokenUseCase
import com.evtara.media.um.viewmodel.common.MutableNavigationBarViewModel
import com.evtara.media.um.viewmodel.common.navigationBar
import com.evtara.media.um.viewmodel.imageResource
import com.dralanor.trikot.streams.cancellable.CancellableManager

class DTCWebRegisterViewModelControllerImpl(
    navigationData: UMDTCWebRegisterNavigationData,
    useCase: DTCRegisterWebViewUseCase,
    override val tokenUseCase: TokenUseCase,
    analyticsUseCase: UmAnalyticsTracker
) : DTCWebRegisterViewModelController(analyticsUseCase) {
    internal val options = navigationData.options

    /**
     * Token subscriptions are tied to this controller's manager rather than to a separate one.
     */
    override val tokenCancellableManager: CancellableManager = cancellableManager

    override val navigationBarViewModel: MutableNavigationBarViewModel = navigationBar {
        navigationBarImage = imageResource(UmBellMediaImageResources.BRAND_DIRECT_NAV_BAR_LOGO)
    }

    override val viewModel: MutableWebViewModel = webView {
        url = useCase.buildUrl()
        // Returns true for any URL that contains "privacy" anywhere, whether in the path or the
        // query.
        shouldOpenUrlInBrowser = { url -> url.contains(PRIVACY) }

        onPageFinished = { url ->
            if (url.contains("/checkServices")) {
                navigationDelegate?.navigateBack(true)
            }

            if (options.contains(UMDTCWebRegisterOptions.SKIP_SUBSCRIBE) && url.contains("/subscribe")) {
                navigationDelegate?.navigateBack(false)
            }
        }
    }

    companion object {
        private const val PRIVACY = "privacy"
    }
}
