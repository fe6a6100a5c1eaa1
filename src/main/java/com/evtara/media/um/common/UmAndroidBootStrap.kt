/*
 * Supplies the Android implementations the shared bootstrap needs: a fixed ANDROID platform,
 * secure storage bound to the context, and a multi-language I18N built for the given brand.
 */
package com.evtara.media.um.common

import android.content.Context
import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.bootstrap.UmBootStrap
import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.crypto.AndroidSecureStorage
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.i18n.Language
import com.evtara.media.um.i18n.UmMultiLanguageI18N
import com.evtara.media.um.platform.UmPlatform
import com.evtara.media.um.services.SecureStorage
import com.dralanor.trikot.kword.DefaultI18N
import com.dralanor.trikot.kword.android.AndroidKWord

class UmAndroidBootStrap(
    private val context: Context,
    override val brand: UmBrand,
    override val environment: UmEnvironment,
    override val analyticsTracker: UmAnalyticsTracker
) : UmBootStrap {

    override val platform: UmPlatform = UmPlatform.ANDROID

    override fun createSecureStorage(): SecureStorage {
        // Each call constructs a new storage instance.
        return AndroidSecureStorage(context)
    }

    override fun createMultiLanguageI18N(): UmMultiLanguageI18N {
        // Builds one DefaultI18N per Language constant, each set up through AndroidKWord with that
        // language's code and the brand code.
        val i18nMap = Language.values().associateWith { language ->
            DefaultI18N().apply {
                AndroidKWord.setCurrentLanguageCodes(this, language.code, brand.code)
            }
        }
        // The brand locale's language code is passed alongside the map holding every language.
        return UmMultiLanguageI18N(brand.locale.language, i18nMap)
    }
}
