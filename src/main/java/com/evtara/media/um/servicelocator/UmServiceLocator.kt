/*
 * Declares the shared services of the user management module: HTTP request factory, repositories,
 * secure storage, use cases, analytics, the view model controller factory, the API client and a
 * Json parser. Consumers read collaborators through these properties instead of constructing them,
 * so a single implementation decides how they are wired and which instances are shared.
 */
package com.evtara.media.um.servicelocator

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.http.UmHttpRequestFactory
import com.evtara.media.um.http.UserManagementApi
import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.services.SecureStorage
import com.evtara.media.um.usecase.ConfigurationUseCase
import com.evtara.media.um.usecase.ResetPasswordUseCase
import com.evtara.media.um.usecase.UmAccountUseCase
import com.evtara.media.um.usecase.UmAuthenticationUseCase
import com.evtara.media.um.usecase.UpdateUserInfoUseCase
import com.evtara.media.um.usecase.impl.BduWebViewUseCaseImpl
import com.evtara.media.um.usecase.impl.ChangePasswordUseCaseImpl
import com.evtara.media.um.usecase.impl.DtcLoginUseCaseImpl
import com.evtara.media.um.usecase.impl.FeatureUseCaseImpl
import com.evtara.media.um.usecase.SubscriptionInfoUseCase
import com.evtara.media.um.viewmodel.factory.UmViewModelControllerFactory

import kotlinx.serialization.json.Json

interface UmServiceLocator {

    val httpRequestFactory: UmHttpRequestFactory

    val accountRepository: AccountRepository

    val tokenRepository: TokenRepository

    val secureStorage: SecureStorage

    val configurationUseCase: ConfigurationUseCase

    val authenticationUseCase: UmAuthenticationUseCase

    /**
     * featureUseCase, dtcLoginUseCase, changePasswordUseCase and bduWebViewUseCase are typed as
     * implementation classes rather than interfaces, so callers can reach each class's full public
     * API and changing those classes changes this contract.
     */
    val featureUseCase: FeatureUseCaseImpl

    val dtcLoginUseCase: DtcLoginUseCaseImpl

    val accountUseCase: UmAccountUseCase

    val analyticsTracker: UmAnalyticsTracker

    val resetPasswordUseCase: ResetPasswordUseCase

    val changePasswordUseCase: ChangePasswordUseCaseImpl

    val subscriptionInfoUseCase: SubscriptionInfoUseCase

    val bduWebViewUseCase: BduWebViewUseCaseImpl

    val updateUserInfoUseCase: UpdateUserInfoUseCase

    val umViewModelControllerFactory: UmViewModelControllerFactory

    val userManagementApi: UserManagementApi

    /**
     * The same Json instance the implementation hands to its HTTP, token, API and view model
     * components, so callers parsing here use matching settings.
     */
    val jsonParser: Json
}
