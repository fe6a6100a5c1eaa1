/*
 * Reports each newly reached page URL to the view model and sends links the view model picks to an
 * external browser. Both finished pages and intercepted requests feed one deduplicating setter.
 */
package com.evtara.media.um.binding

import android.app.Activity
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.evtara.media.um.common.WebViewModel

class CustomWebViewClient(private val webViewModel: WebViewModel) : WebViewClient() {

    private var lastLoadedUrl: String? = null

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        setLastLoadedUrlIfDifferent(url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Requests are intercepted off the UI thread, so reading view.url is posted back to it.
        view?.post {
            setLastLoadedUrlIfDifferent(view.url)
        }
        return super.shouldInterceptRequest(view, request)
    }

    private fun setLastLoadedUrlIfDifferent(newUrl: String?) {
        // Skips repeats: loading A and its resources reports A once, while moving to B and then
        // back to A reports both again.
        if (newUrl != null && newUrl != lastLoadedUrl) {
            lastLoadedUrl = newUrl
            webViewModel.onPageFinished(newUrl)
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        return if (webViewModel.shouldOpenUrlInBrowser(url)) {
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            (view.context as? Activity)?.startActivity(intent)
            // Returning true stops the WebView from loading the URL itself.
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }
}
