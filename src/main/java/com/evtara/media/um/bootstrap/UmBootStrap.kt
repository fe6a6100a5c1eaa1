/*
 * Declares what a host platform supplies to start the shared code: fixed platform, brand,
 * environment and analytics values, plus factory methods for i18n, secure storage and in-app
 * purchases.
 */
package com.evtara.media.um.bootstrap

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.i18n.UmMultiLanguageI18N
import com.evtara.media.um.platform.UmPlatform
import com.evtara.media.um.repository.InAppPurchaseRepository
import com.evtara.media.um.repository.impl.NoopInAppPurchaseRepositoryImpl
import com.evtara.media.um.services.SecureStorage

interface UmBootStrap {
    val platform: UmPlatform

    val brand: UmBrand

    val environment: UmEnvironment

    val analyticsTracker: UmAnalyticsTracker

    fun createMultiLanguageI18N(): UmMultiLanguageI18N

    fun createSecureStorage(): SecureStorage

    /**
     * Defaults to NoopInAppPurchaseRepositoryImpl, so implementers override it only to supply a
     * different repository.
     */
    fun createInAppPurchaseRepository(): InAppPurchaseRepository = NoopInAppPurchaseRepositoryImpl()
}
