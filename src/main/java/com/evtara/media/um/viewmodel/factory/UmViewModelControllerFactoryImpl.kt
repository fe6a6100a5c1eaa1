/*
 * Builds each user-management view-model controller by decoding the screen's serialized navigation
 * data with the shared Json instance. It passes that data, along with the use cases, analytics
 * tracker and other services injected into the constructor, to the matching controller
 * implementation. The factory holds no state beyond these dependencies, so each call constructs a
 * fresh controller, and controllers built by one factory share the same service instances.
 * Localized strings are read from DynamicI18N at the moment each controller is created. Decoding
 * failures are not caught here and reach the caller.
 */
package com.evtara.media.um.viewmodel.factory

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.bdu.BduLoginNavigationData
import com.evtara.media.um.bdu.BduLoginProvidersViewModelControllerImpl
import com.evtara.media.um.bdu.BduLoginViewModelController
import com.evtara.media.um.bdu.BduLoginViewModelControllerImpl
import com.evtara.media.um.dtc.login.DTCLoginOptions
import com.evtara.media.um.dtc.login.UMDTCLoginNavigationData
import com.evtara.media.um.dtc.login.UmDTCLoginViewModelController
import com.evtara.media.um.dtc.login.UmDTCLoginViewModelControllerImpl
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordNavigationData
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelController
import com.evtara.media.um.dtc.reset.UmDTCResetPasswordViewModelControllerImpl
import com.evtara.media.um.dtc.subscribe.UmCreateAccountViewModelController
import com.evtara.media.um.dtc.subscribe.UmCreateAccountViewModelControllerImpl
import com.evtara.media.um.dtc.subscribe.UmCreateNavigationData
import com.evtara.media.um.dtc.subscribe.UmCreatePasswordViewModelController
import com.evtara.media.um.dtc.subscribe.UmCreatePasswordViewModelControllerImpl
import com.evtara.media.um.dtc.subscribe.UmPlanNavigationData
import com.evtara.media.um.i18n.DynamicI18N
import com.evtara.media.um.loginportal.UmLoginPortalViewModelControllerImpl
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.services.SecureStorage
import com.evtara.media.um.usecase.BduProvidersUseCase
import com.evtara.media.um.usecase.BduWebViewUseCase
import com.evtara.media.um.usecase.ChangePasswordUseCase
import com.evtara.media.um.usecase.DTCRegisterWebViewUseCase
import com.evtara.media.um.usecase.DtcLoginUseCase
import com.evtara.media.um.usecase.ResetPasswordUseCase
import com.evtara.media.um.usecase.TokenUseCase
import com.evtara.media.um.usecase.UmAccountUseCase
import com.evtara.media.um.usecase.UmErrorUseCase
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationNavigationData
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModelController
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationConfirmationViewModelControllerImpl
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationNavigationData
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModelController
import com.evtara.media.um.viewmodel.consolidation.UmAccountConsolidationViewModelControllerImpl
import com.evtara.media.um.viewmodel.register.DTCWebRegisterViewModelControllerImpl
import com.evtara.media.um.viewmodel.register.UMDTCWebRegisterNavigationData
import com.dralanor.trikot.kword.I18N
import kotlinx.serialization.json.Json

/**
 * Internal to the module, so code elsewhere reaches it only through UmViewModelControllerFactory;
 * the constructor takes every dependency any of the ten controllers needs, although each
 * controller receives only a subset.
 */
internal class UmViewModelControllerFactoryImpl(
    private val json: Json,
    private val dynamicI18N: DynamicI18N,
    private val dtcLoginUseCase: DtcLoginUseCase,
    private val analyticsTracker: UmAnalyticsTracker,
    private val errorUseCase: UmErrorUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val colorResourceProvider: UmColorResourceProvider,
    private val secureStorage: SecureStorage,
    private val bduProvidersUseCase: BduProvidersUseCase,
    private val bduWebViewUseCase: BduWebViewUseCase,
    private val accountUseCase: UmAccountUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val dtcRegisterUseCase: DTCRegisterWebViewUseCase,
    private val tokenUseCase: TokenUseCase
) : UmViewModelControllerFactory {
    /**
     * This is a getter rather than a stored value, so each access reads dynamicI18N.currentI18N
     * again. A controller built after the current I18N changes receives the new one, while
     * controllers already built keep the instance they were given.
     */
    private val i18n: I18N get() = dynamicI18N.currentI18N

    /**
     * Needs no navigation data and no use case, only strings, colors and analytics. The return
     * type narrows the interface's to the concrete implementation, which callers holding the Impl
     * type can use directly.
     */
    override fun loginPortalViewModelController(): UmLoginPortalViewModelControllerImpl {
        return UmLoginPortalViewModelControllerImpl(
            i18N = i18n,
            colorResourceProvider = colorResourceProvider,
            analyticsTracker = analyticsTracker
        )
    }

    override fun dtcLoginViewModelController(serializedData: String?): UmDTCLoginViewModelController {
        // Without navigation data, show both the back and cancel buttons
        val data: UMDTCLoginNavigationData = if (serializedData.isNullOrEmpty()) {
            // isNullOrEmpty treats null and "" alike, so both land here. A blank string such as "
            // " is not empty and goes to the decoding branch instead.
            UMDTCLoginNavigationData(options = listOf(DTCLoginOptions.NAV_BACK_BUTTON, DTCLoginOptions.CANCEL_BUTTON))
        } else {
            // A non-empty string must be JSON for UMDTCLoginNavigationData. If it is malformed or
            // does not match that type, decodeFromString throws and no controller is created.
            json.decodeFromString(UMDTCLoginNavigationData.serializer(), serializedData)
        }
        return UmDTCLoginViewModelControllerImpl(
            loginUseCase = dtcLoginUseCase,
            i18N = i18n,
            json = json,
            errorUseCase = errorUseCase,
            analyticsUseCase = analyticsTracker,
            navigationData = data,
            colorResourceProvider = colorResourceProvider,
            secureStorage = secureStorage
        )
    }

    /**
     * Unlike DTC login, the reset screen has no default: serializedData must decode as
     * UmDTCResetPasswordNavigationData, so an empty string throws rather than falling back.
     */
    override fun resetPasswordViewModelController(serializedData: String): UmDTCResetPasswordViewModelController {
        return UmDTCResetPasswordViewModelControllerImpl(
            navigationData = json.decodeFromString(UmDTCResetPasswordNavigationData.serializer(), serializedData),
            i18N = i18n,
            resetPasswordUseCase = resetPasswordUseCase,
            errorUseCase = errorUseCase,
            analyticsUseCase = analyticsTracker,
            colorResourceProvider = colorResourceProvider,
        )
    }

    /**
     * Takes no navigation data; the controller is handed bduProvidersUseCase and json instead,
     * unlike the login portal.
     */
    override fun bduLoginProvidersViewModelController(): BduLoginProvidersViewModelControllerImpl {
        return BduLoginProvidersViewModelControllerImpl(
            i18N = i18n,
            json = json,
            errorUseCase = errorUseCase,
            providersUseCase = bduProvidersUseCase,
            analyticsUseCase = analyticsTracker
        )
    }

    /**
     * Decodes BduLoginNavigationData and pairs it with bduWebViewUseCase; json itself is not
     * passed on, so the controller gets only the decoded data.
     */
    override fun bduLoginViewModelController(serializedData: String): BduLoginViewModelController {
        return BduLoginViewModelControllerImpl(
            i18N = i18n,
            navigationData = json.decodeFromString(BduLoginNavigationData.serializer(), serializedData),
            webViewUseCase = bduWebViewUseCase,
            errorUseCase = errorUseCase,
            analyticsUseCase = analyticsTracker
        )
    }

    /**
     * The create-account screen decodes UmPlanNavigationData, while the create-password screen
     * below decodes UmCreateNavigationData, so each caller must serialize the type its screen
     * expects. Both controllers share accountUseCase, passed here under the iapAccountUseCase
     * name.
     */
    override fun createAccountViewModelController(serializedData: String): UmCreateAccountViewModelController {
        return UmCreateAccountViewModelControllerImpl(
            navigationData = json.decodeFromString(UmPlanNavigationData.serializer(), serializedData),
            i18N = i18n,
            json = json,
            iapAccountUseCase = accountUseCase,
            errorUseCase = errorUseCase,
            analyticsTracker = analyticsTracker
        )
    }

    override fun createPasswordViewModelController(serializedData: String): UmCreatePasswordViewModelController {
        return UmCreatePasswordViewModelControllerImpl(
            navigationData = json.decodeFromString(UmCreateNavigationData.serializer(), serializedData),
            i18N = i18n,
            json = json,
            accountUseCase = accountUseCase,
            errorUseCase = errorUseCase,
            analyticsTracker = analyticsTracker
        )
    }

    /**
     * Consolidation decodes UmAccountConsolidationNavigationData and uses changePasswordUseCase.
     * The confirmation screen below gets no use case or error handler, only analytics, strings,
     * its decoded data and json.
     */
    override fun accountConsolidationViewModelController(serializedData: String): UmAccountConsolidationViewModelController {
        return UmAccountConsolidationViewModelControllerImpl(
            analyticsUseCase = analyticsTracker,
            i18N = i18n,
            errorUseCase = errorUseCase,
            changePasswordUseCase = changePasswordUseCase,
            accountConsolidationNavigationData = json.decodeFromString(UmAccountConsolidationNavigationData.serializer(), serializedData),
            json = json
        )
    }

    override fun accountConsolidationConfirmationViewModelController(serializedData: String): UmAccountConsolidationConfirmationViewModelController {
        return UmAccountConsolidationConfirmationViewModelControllerImpl(
            analyticsUseCase = analyticsTracker,
            i18N = i18n,
            navigationData = json.decodeFromString(UmAccountConsolidationConfirmationNavigationData.serializer(), serializedData),
            json = json
        )
    }

    /**
     * The web subscription controller receives no i18n, errorUseCase or colors. It is built only
     * from the decoded UMDTCWebRegisterNavigationData, the register web-view use case,
     * tokenUseCase and analytics.
     */
    override fun dtcSubscribeViewModelController(serializedData: String): DTCWebRegisterViewModelControllerImpl {
        return DTCWebRegisterViewModelControllerImpl(
            navigationData = json.decodeFromString(UMDTCWebRegisterNavigationData.serializer(), serializedData),
            useCase = dtcRegisterUseCase,
            tokenUseCase = tokenUseCase,
            analyticsUseCase = analyticsTracker
        )
    }
}
