/*
 * Shared constants, including the Braze attribute key that is cleared when push settings change.
 */
package com.rallato.pool.sdk

object Const {
    const val BRAZE_ALERT_TOPICS_ATTRIBUTE_KEY = "Alert Categories"
    const val OAUTH_SIGNATURE_KEY = "YOUR_OAUTH_SIGNATURE_KEY"
}
