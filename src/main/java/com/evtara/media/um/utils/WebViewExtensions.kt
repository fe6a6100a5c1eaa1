/*
 * Prepares a WebView for a subscription page. It clears cookies, enables JavaScript and DOM
 * storage, disables caching, and registers a script bridge. Two public setup overloads funnel into
 * one private setup that takes either a plain back callback or an activity, with the other left
 * null. The magic link token callback is optional and is ignored when null.
 */
package com.evtara.media.um.utils

import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.evtara.media.um.common.BaseViewModelActivity

fun clearCookies() {
    // CookieManager is a process-wide singleton, so this removes cookies for every WebView in the
    // app, not only this one. flush writes the removal to storage.
    CookieManager.getInstance().removeAllCookies(null)
    CookieManager.getInstance().flush()
}

fun WebView.setup(
    navigateBackWithSuccess: () -> Unit,
    onMagicLinkTokenReceived: ((String) -> Unit)? = null
) {
    setup(navigateBackWithSuccess, null, onMagicLinkTokenReceived)
}

fun <T : BaseViewModelActivity<*, *>> WebView.setup(
    viewModelController: T,
    onMagicLinkTokenReceived: ((String) -> Unit)? = null
) {
    setup(null, viewModelController, onMagicLinkTokenReceived)
}

private fun WebView.setup(
    navigateBackWithSuccess: (() -> Unit)?,
    viewModelController: BaseViewModelActivity<*, *>?,
    onMagicLinkTokenReceived: ((String) -> Unit)? = null
) {
    clearCookies()

    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true

    // Ignores the HTTP cache, so each page is fetched from the network.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE

    // The first argument is the plain callback when it is given. The activity's navigateBack runs
    // only when that callback is null.
    addJavascriptInterface(
        SubscriptionJavascriptInterface(
            onMagicLinkTokenReceived = { onMagicLinkTokenReceived?.invoke(it) },
            navigateBack = {
                navigateBackWithSuccess?.invoke() ?: viewModelController?.navigateBack()
            }
        ),
        DTC_SUBSCRIPTION_JAVASCRIPT_INTERFACE
    )
}

/**
 * The name of the global object that page script uses to call the bridge, e.g.
 * Android.onSubscriptionComplete(token).
 */
private const val DTC_SUBSCRIPTION_JAVASCRIPT_INTERFACE = "Android"
