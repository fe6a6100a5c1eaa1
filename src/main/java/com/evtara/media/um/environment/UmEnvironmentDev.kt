package com.evtara.media.um.environment

import com.soywiz.klock.TimeSpan

class UmEnvironmentDev : UmEnvironment {
    /**
     * The um.base.url setting, when given, points development at another server (the local
     * stand-in); it must end in "/".
     */
    override val umBaseUrl: String = System.getProperty("um.base.url") ?: "https://sandbox.account.media-provider.example/"
    override val bduUrn = "urn:example:com:sp:hub:test:1"
    override val bduResponseTarget = "usermgt_sandbox_v2"
    /**
     * One minute here, against one day in UmEnvironmentProduction.
     */
    override val nsiSubIdExpiration = TimeSpan.fromMinutes(1)
    /**
     * Example: with 60 minutes left before token expiry, 0.1 gives a 6-minute proportion.
     */
    override val refreshTokenTimeRemainingRatio = 0.1
}
