/*
 * Builds the user management object graph once, when constructed, and exposes it through
 * UmServiceLocator. The configuration feeds a configuration repository; header providers, the
 * token repository and the API client are layered on it; account and subscription data sit on the
 * API; use cases and the view model controller factory are built last from those. Each property is
 * created once and the same instance is shared by everything that reads it from this locator.
 */
package com.evtara.media.um.servicelocator

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.http.AnonymousAuthHttpHeaderProvider
import com.evtara.media.um.http.ExecutableDataSource
import com.evtara.media.um.http.ExecutableDataSourceRequest
import com.evtara.media.um.http.UmHttpRequestFactoryImpl
import com.evtara.media.um.http.UserAuthHttpHeaderProvider
import com.evtara.media.um.http.UserManagementApi
import com.evtara.media.um.i18n.UmDynamicI18N
import com.evtara.media.um.i18n.UmMultiLanguageI18N
import com.evtara.media.um.jwt.impl.JWTParserImpl
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.model.UserSubscription
import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.repository.InAppPurchaseRepository
import com.evtara.media.um.repository.impl.AccountRepositoryImpl
import com.evtara.media.um.repository.impl.BduRepositoryImpl
import com.evtara.media.um.repository.impl.ConfigurationRepositoryImpl
import com.evtara.media.um.repository.impl.SubscriptionInfoRefreshReasonRepositoryImpl
import com.evtara.media.um.repository.impl.TokenRepositoryImpl
import com.evtara.media.um.resource.UmColorResourceProvider
import com.evtara.media.um.services.RefreshTokenService
import com.evtara.media.um.services.SecureStorage
import com.evtara.media.um.usecase.SubscriptionInfoUseCase
import com.evtara.media.um.usecase.UmAuthenticationUseCase
import com.evtara.media.um.usecase.UpdateUserInfoUseCase
import com.evtara.media.um.usecase.impl.BduProvidersUseCaseImpl
import com.evtara.media.um.usecase.impl.BduWebViewUseCaseImpl
import com.evtara.media.um.usecase.impl.ChangePasswordUseCaseImpl
import com.evtara.media.um.usecase.impl.ConfigurationUseCaseImpl
import com.evtara.media.um.usecase.impl.DTCRegisterWebViewUseCaseImpl
import com.evtara.media.um.usecase.impl.DtcLoginUseCaseImpl
import com.evtara.media.um.usecase.impl.FeatureUseCaseImpl
import com.evtara.media.um.usecase.impl.ResetPasswordUseCaseImpl
import com.evtara.media.um.usecase.impl.SubscriptionInfoUseCaseImpl
import com.evtara.media.um.usecase.impl.TokenUseCaseImpl
import com.evtara.media.um.usecase.impl.UmAccountUseCaseImpl
import com.evtara.media.um.usecase.impl.UmAuthenticationUseCaseImpl
import com.evtara.media.um.usecase.impl.UmErrorUseCaseImpl
import com.evtara.media.um.usecase.impl.UpdateUserInfoUseCaseImpl
import com.evtara.media.um.viewmodel.factory.UmViewModelControllerFactory
import com.evtara.media.um.viewmodel.factory.UmViewModelControllerFactoryImpl
import com.dralanor.trikot.datasources.DataSource
import com.dralanor.trikot.datasources.InvalidatableDataSource
import com.dralanor.trikot.foundation.FoundationConfiguration
import com.dralanor.trikot.streams.reactive.distinctUntilChanged
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.dralanor.trikot.viewmodels.lifecycle.ApplicationState
import com.dralanor.trikot.viewmodels.lifecycle.ApplicationStatePublisher

import kotlinx.serialization.json.Json

import org.reactivestreams.Publisher

/**
 * jsonParser, secureStorage and analyticsTracker are exposed as given; configuration,
 * appDynamicI18N, inAppPurchaseRepository and colorResourceProvider are only consumed while the
 * graph is built.
 */
class UmServiceLocatorImpl(
    configuration: UmConfiguration,
    override val jsonParser: Json,
    override val secureStorage: SecureStorage,
    appDynamicI18N: UmMultiLanguageI18N,
    inAppPurchaseRepository: InAppPurchaseRepository,
    override val analyticsTracker: UmAnalyticsTracker,
    colorResourceProvider: UmColorResourceProvider
): UmServiceLocator {

    //region Repositories
    private val configurationRepository =
        ConfigurationRepositoryImpl(
            configuration
        )

    private val jwtParser =
        JWTParserImpl()

    private val anonymousAuthHttpHeaderProvider =
        AnonymousAuthHttpHeaderProvider(
            configurationRepository
        )

    override val httpRequestFactory =
        UmHttpRequestFactoryImpl(
            jsonParser
        )

    /**
     * Created here and read only by the subscription invalidation chain below.
     */
    private val applicationStatePublisher =
        ApplicationStatePublisher()

    /**
     * Wraps the app-supplied I18N with the Json parser; the error use case and the view model
     * factory share this wrapper.
     */
    private val dynamicI18N =
        UmDynamicI18N(
            appDynamicI18N,
            jsonParser
        )


    override val featureUseCase =
        FeatureUseCaseImpl(
            configurationRepository
        )

    /**
     * Built with the anonymous header provider, while the user header provider below is built from
     * this repository, so anonymous headers come from configuration and user headers from tokens.
     */
    override val tokenRepository =
        TokenRepositoryImpl(
            configurationRepository,
            anonymousAuthHttpHeaderProvider,
            httpRequestFactory,
            secureStorage,
            jsonParser,
            jwtParser
        )

    private val userAuthHttpHeaderProvider =
        UserAuthHttpHeaderProvider(
            tokenRepository
        )

    /**
     * Gets the user header provider, so its requests carry the credentials held by
     * tokenRepository.
     */
    override val userManagementApi =
        UserManagementApi(
            configurationRepository,
            httpRequestFactory,
            userAuthHttpHeaderProvider,
            tokenRepository,
            jsonParser
        )

    /**
     * Its shouldRefresh stream is one of the three inputs that trigger subscription invalidation.
     */
    private val subscriptionInfoRefreshReasonRepository =
        SubscriptionInfoRefreshReasonRepositoryImpl()

    /**
     * Combines the distinct token values, the distinct application state and the refresh-reason
     * stream; distinctUntilChanged keeps repeated identical tokens or states from producing a new
     * emission.
     */
    private val subscriptionInfoInvalidatePublisher: Publisher<Boolean> =
        tokenRepository.token
            .distinctUntilChanged()
            .safeCombine(
                applicationStatePublisher.distinctUntilChanged(),
                subscriptionInfoRefreshReasonRepository.shouldRefresh
            )
            .map {
                // Only the application state decides the value: for example, a token change while
                // the app is in the background emits false, and the same change in the foreground
                // emits true; token and refresh reason only decide when a value is produced.
                it.second == ApplicationState.FOREGROUND
            }

    /**
     * Wraps a plain ExecutableDataSource with the invalidation publisher, and the account
     * repository receives this wrapper rather than the bare source.
     */
    private val subscriptionInfoDataSourceType: DataSource<ExecutableDataSourceRequest<List<UserSubscription>>, List<UserSubscription>> =
        InvalidatableDataSource(
            realDatasource = ExecutableDataSource(),
            publisher = subscriptionInfoInvalidatePublisher
        )

    /**
     * Receives both the API client and the invalidatable subscription source, so subscription
     * lists it fetches are governed by the publisher above.
     */
    override val accountRepository: AccountRepository =
        AccountRepositoryImpl(
            userManagementApi,
            subscriptionInfoDataSourceType,
            tokenRepository
        )
    //endregion

    //Region Use cases
    override val subscriptionInfoUseCase: SubscriptionInfoUseCase =
        SubscriptionInfoUseCaseImpl(
            configurationRepository,
            tokenRepository,
            accountRepository,
            inAppPurchaseRepository,
            featureUseCase
        )

    /**
     * bduWebViewUseCase and dtcLoginUseCase are exposed publicly and also passed to the view model
     * factory, so both paths share one instance.
     */
    override val bduWebViewUseCase =
        BduWebViewUseCaseImpl(
            configurationRepository,
            tokenRepository
        )

    override val dtcLoginUseCase =
        DtcLoginUseCaseImpl(
            tokenRepository,
            configurationRepository
        )

    override val resetPasswordUseCase =
        ResetPasswordUseCaseImpl(
            accountRepository
        )

    override val changePasswordUseCase =
        ChangePasswordUseCaseImpl(
            accountRepository,
            tokenRepository,
            dtcLoginUseCase
        )

    /**
     * currentI18N is read once here, so this use case gets the I18N that is current at
     * construction time.
     */
    override val updateUserInfoUseCase: UpdateUserInfoUseCase =
        UpdateUserInfoUseCaseImpl(
            accountRepository,
            dynamicI18N.currentI18N
        )

    /**
     * Declared before accountUseCase, refreshTokenService and the factory, which all take this
     * same instance.
     */
    private val errorUseCase =
        UmErrorUseCaseImpl(
            dynamicI18N
        )

    private val bduRepository =
        BduRepositoryImpl(
            userManagementApi
        )

    private val bduProvidersUseCase =
        BduProvidersUseCaseImpl(
            bduRepository
        )

    override val accountUseCase =
        UmAccountUseCaseImpl(
            accountRepository,
            errorUseCase,
            dtcLoginUseCase,
            jsonParser
        )

    /**
     * Takes the raw appDynamicI18N instead of the dynamicI18N wrapper used elsewhere.
     */
    private val dtcSubscribeWebViewUseCase =
        DTCRegisterWebViewUseCaseImpl(
            configurationRepository,
            appDynamicI18N
        )

    /**
     * Private, and reached from outside only through the view model factory.
     */
    private val tokenUseCase =
        TokenUseCaseImpl(
            tokenRepository
    )

    // Never read; constructing it is enough for it to run.
    @Suppress("unused")
    private val refreshTokenService =
        RefreshTokenService(
            FoundationConfiguration.timerFactory,
            tokenRepository,
            errorUseCase,
            configurationRepository = configurationRepository
        )
    //endregion

    override val authenticationUseCase: UmAuthenticationUseCase =
        UmAuthenticationUseCaseImpl(
            tokenRepository
        )

    /**
     * Built from the same configuration and token repositories as the rest of the graph.
     */
    override val configurationUseCase =
        ConfigurationUseCaseImpl(
            configurationRepository,
            tokenRepository
        )

    /**
     * Built last because it needs most of the graph, including the private error, BDU provider,
     * DTC subscribe and token use cases, which controllers it creates can reach but locator
     * callers cannot.
     */
    override val umViewModelControllerFactory: UmViewModelControllerFactory =
        UmViewModelControllerFactoryImpl(
            jsonParser,
            dynamicI18N,
            dtcLoginUseCase,
            analyticsTracker,
            errorUseCase,
            resetPasswordUseCase,
            colorResourceProvider,
            secureStorage,
            bduProvidersUseCase,
            bduWebViewUseCase,
            accountUseCase,
            changePasswordUseCase,
            dtcSubscribeWebViewUseCase,
            tokenUseCase
        )
}
