/*
 * Production values for the environment: the live account server, the production BDU identifiers
 * and a one-day nsiSubIdExpiration.
 */
package com.evtara.media.um.environment

import com.soywiz.klock.TimeSpan

class UmEnvironmentProduction : UmEnvironment {
    override val umBaseUrl = "https://account.media-provider.example/"
    override val bduUrn = "urn:example:com:sp:hub:prod:1"
    override val bduResponseTarget = "usermgt_production_v2"
    override val nsiSubIdExpiration = TimeSpan.fromDays(1)
    /**
     * 0.1 means a tenth of the time left before token expiry.
     */
    override val refreshTokenTimeRemainingRatio = 0.1
}
