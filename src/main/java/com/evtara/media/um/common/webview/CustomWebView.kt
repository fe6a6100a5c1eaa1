/*
 * Extends the nested-scroll-aware web view with a load method that skips a URL equal to the last
 * one passed to it.
 */
package com.evtara.media.um.common.webview

import android.content.Context
import android.util.AttributeSet

class CustomWebView : NestedScrollAwareWebView {

    private var currentUrl: String? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    fun loadUrlOnce(url: String) {
        // Only loadUrlOnce updates currentUrl, so a plain loadUrl call or in-page navigation
        // leaves the old value in place and that URL is still skipped.
        if (currentUrl == url) {
            return
        }
        currentUrl = url
        super.loadUrl(url)
    }
}
