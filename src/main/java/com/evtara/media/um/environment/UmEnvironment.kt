package com.evtara.media.um.environment

import com.soywiz.klock.TimeSpan

interface UmEnvironment {
    val umBaseUrl: String
    val bduUrn: String
    val bduResponseTarget: String
    /**
     * Validity period of the NSI sub id; each environment sets its own value.
     */
    val nsiSubIdExpiration: TimeSpan

    /**
     * Proportion of the remaining time before token expiration used when scheduling a token refresh.
     */
    val refreshTokenTimeRemainingRatio: Double
}
