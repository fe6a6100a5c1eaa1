/*
 * Callbacks to finish provider login with a result or retry a page.
 */
package com.evtara.media.um.bdu

interface BduLoginListener {

	fun navigateBack(success: Boolean, toastMessage: String? = null)

	fun attemptRetry(attemptCount: Int, pageUrl: String)
}
