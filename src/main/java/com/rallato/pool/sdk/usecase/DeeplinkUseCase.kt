/*
 * Declares the contract that maps a URL string to a DeeplinkRoute.
 */
package com.rallato.pool.sdk.usecase

import com.rallato.pool.sdk.model.deeplink.DeeplinkRoute

interface DeeplinkUseCase {
    fun handleUrl(url: String): DeeplinkRoute
}
