/*
 * Forwards every page loading progress update from the WebView to the view model's loading
 * progress.
 */
package com.evtara.media.um.binding

import android.webkit.WebChromeClient
import android.webkit.WebView

import com.evtara.media.um.common.WebViewModel

class CustomWebChromeClient(private val webViewModel: WebViewModel) : WebChromeClient() {
    override fun onProgressChanged(
        view: WebView?,
        newProgress: Int
    ) {
        webViewModel.setLoadingProgress(newProgress)
    }
}
