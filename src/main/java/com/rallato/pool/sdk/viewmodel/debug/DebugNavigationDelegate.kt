/*
 * Callbacks the debug screen uses to copy or share a push token and to exit the app.
 */
package com.rallato.pool.sdk.viewmodel.debug

import com.rallato.pool.sdk.viewmodel.BaseNavigationDelegate

interface DebugNavigationDelegate : BaseNavigationDelegate {
    fun copyBrazeToken(token: String)
    fun shareBrazeToken(token: String)
    fun exitApp()
}
