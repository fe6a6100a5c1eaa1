/*
 * Binds a WebViewModel to a CustomWebView: the generic bindViewModel runs first even for a null
 * model, then, only when a model is present, each emitted URL goes to loadUrlOnce and both web
 * clients are built around that same model.
 */
package com.evtara.media.um.binding

import androidx.databinding.BindingAdapter
import com.evtara.media.um.common.WebViewModel
import com.evtara.media.um.common.webview.CustomWebView
import com.dralanor.trikot.streams.reactive.observe
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.bindViewModel

object WebViewBinding {

    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    @JvmStatic
    fun bindWebView(view: CustomWebView, webViewModel: WebViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper) {
        bindViewModel(view, webViewModel, lifecycleOwnerWrapper)

        webViewModel ?: return
        webViewModel.url.observe(lifecycleOwnerWrapper.lifecycleOwner) {
            view.loadUrlOnce(url = it)
        }
        view.webViewClient = CustomWebViewClient(webViewModel)
        view.webChromeClient = CustomWebChromeClient(webViewModel)
    }
}
