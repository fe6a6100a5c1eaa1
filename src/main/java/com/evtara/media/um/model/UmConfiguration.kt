/*
 * Bundles platform and brand with values read from a private environment, so callers get URLs,
 * identifiers and the token refresh ratio without seeing the environment itself.
 */
package com.evtara.media.um.model

import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.platform.UmPlatform

data class UmConfiguration(
    val platform: UmPlatform,
    val brand: UmBrand,
    private val environment: UmEnvironment
) {
    val baseUrl: String = environment.umBaseUrl
    /**
     * Recomputed on each access with no separator added, unlike the other values, which are copied
     * once at construction.
     */
    val apiUrl: String get() = environment.umBaseUrl + "api/"
    val bduUrn: String = environment.bduUrn
    val nsiSubIdExpiration = environment.nsiSubIdExpiration
    val bduResponseTarget: String = environment.bduResponseTarget
    val refreshTimeRemainingRatio: Double = environment.refreshTokenTimeRemainingRatio
}
