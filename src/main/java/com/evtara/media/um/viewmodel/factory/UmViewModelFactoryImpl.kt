/*
 * Builds the login and reset-password view model controllers. Each one gets the shared use cases,
 * analytics tracker, color provider and the current translations. Its navigation data comes from
 * decoding a JSON string with the injected Json instance. Every call creates a new controller, and
 * no state is kept between calls.
 */
package com.evtara.media.um.viewmodel.factory

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.dtc.DTCLoginOptions
import com.evtara.media.um.dtc.UMDTCLoginNavigationData
import com.evtara.media.um.dtc.UmDTCLoginViewModelController
import com.evtara.media.um.dtc.UmDTCLoginViewModelControllerImpl
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordNavigationData
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelController
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelControllerImpl
import com.evtara.media.um.i18n.DynamicI18N
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.services.SecureStorage
import com.evtara.media.um.usecase.DtcLoginUseCase
import com.evtara.media.um.usecase.ResetPasswordUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.dralanor.trikot.kword.I18N
import kotlinx.serialization.json.Json

/**
 * Internal, so code in other modules reaches it only through UmViewModelFactory.
 */
internal class UmViewModelFactoryImpl(
    private val json: Json,
    private val dynamicI18N: DynamicI18N,
    private val dtcLoginUseCase: DtcLoginUseCase,
    private val analyticsTracker: UmAnalyticsTracker,
    private val errorUseCase: UmErrorUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val colorResourceProvider: UmColorResourceProvider,
    private val secureStorage: SecureStorage
) : UmViewModelFactory {
    /**
     * Read on every access, so each new controller gets whichever I18N is current when it is
     * created.
     */
    private val i18n: I18N get() = dynamicI18N.currentI18N
    override fun dtcLoginViewModel(serializedData: String?): UmDTCLoginViewModelController = UmDTCLoginViewModelControllerImpl(
        dtcLoginUseCase, i18n, json, errorUseCase, analyticsTracker, when {
            // A null or empty string falls back to navigation data with the back and cancel
            // buttons. Any other string must decode as UMDTCLoginNavigationData, or
            // decodeFromString throws.
            serializedData.isNullOrEmpty() -> UMDTCLoginNavigationData(
                listOf(
                    DTCLoginOptions.NAV_BACK_BUTTON,
                    DTCLoginOptions.CANCEL_BUTTON
                )
            )
            else -> json.decodeFromString(UMDTCLoginNavigationData.serializer(), serializedData)
        }, colorResourceProvider, secureStorage
    )

    /**
     * No fallback here: an empty or malformed string makes decodeFromString throw before any
     * controller is built.
     */
    override fun resetPasswordViewModel(serializedData: String): UmDTCResetPasswordViewModelController = UmDTCResetPasswordViewModelControllerImpl(
        json.decodeFromString(UmDTCResetPasswordNavigationData.serializer(), serializedData), i18n,
        resetPasswordUseCase, errorUseCase, analyticsTracker, colorResourceProvider
    )
}
