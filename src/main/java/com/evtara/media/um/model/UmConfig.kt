/*
 * Holds the um settings: base URL, bdu identifiers, platform, brand and an NSI sub-id expiration
 * that defaults to zero.
 */
package com.evtara.media.um.model

import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.platform.UmPlatform
import com.soywiz.klock.TimeSpan

/**
 * Configuration data class for um.
 */
data class UmConfig(
    val umBaseUrl: String,
    val bduUrn: String,
    val bduResponseTarget: String,
    val platform: UmPlatform,
    val brand: UmBrand,
    val nsiSubIdExpiration: TimeSpan = TimeSpan(0.0)) {

    /**
     * Plain concatenation, so umBaseUrl needs a trailing slash: "base/" gives "base/api/".
     */
    val apiUrl: String get() = "${umBaseUrl}api/"
}
