/*
 * Lets page JavaScript call two methods that forward straight to callbacks given at construction:
 * one receives a magic link token, the other navigates back.
 */
package com.evtara.media.um.utils

import android.webkit.JavascriptInterface

class SubscriptionJavascriptInterface(
    private val onMagicLinkTokenReceived: (String) -> Unit,
    private val navigateBack: () -> Unit
) {
    @JavascriptInterface
    fun onSubscriptionComplete(magicLinkToken: String) {
        onMagicLinkTokenReceived(magicLinkToken)
    }

    @JavascriptInterface
    fun backToBrand() {
        navigateBack()
    }
}
