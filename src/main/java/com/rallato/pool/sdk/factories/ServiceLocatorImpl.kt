/*
 * Builds the SDK's object graph once, at construction, from the platform pieces passed in. The
 * settings feed one user-preferences repository that is shared by the post-initialization use case
 * and the view-model factory. The JSON parser and an HTTP request factory feed the configuration
 * API. That API, the asset source and the environment back the configuration repository and its
 * use case. The controller factory is built last and draws on the view-model factory and the
 * configuration use case.
 */
package com.rallato.pool.sdk.factories

import com.evtara.media.sdk.factories.HttpRequestFactoryImpl
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.http.ExecutableDataSource
import com.evtara.media.um.servicelocator.UmServiceLocator
import com.evtara.media.um.usecase.UmAuthenticationUseCase
import com.dralanor.trikot.kword.KWord
import com.rallato.pool.sdk.datasource.AssetDataSource
import com.rallato.pool.sdk.http.ConfigurationApi
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.repository.impl.ConfigurationRepositoryImpl
import com.rallato.pool.sdk.repository.impl.UserPreferencesRepositoryImpl
import com.rallato.pool.sdk.repository.platform.PushNotificationRepository
import com.rallato.pool.sdk.usecase.DeeplinkUseCase
import com.rallato.pool.sdk.usecase.PostInitializationUseCase
import com.rallato.pool.sdk.usecase.PushNotificationTopicUseCase
import com.rallato.pool.sdk.usecase.impl.ConfigurationUseCaseImpl
import com.rallato.pool.sdk.usecase.impl.DeeplinkUseCaseImpl
import com.rallato.pool.sdk.usecase.impl.PostInitializationUseCaseImpl
import com.rallato.pool.sdk.usecase.impl.PushNotificationTopicUseCaseImpl
import com.rallato.pool.sdk.utils.PushTokenProvider
import com.russhwolf.settings.ObservableSettings

import kotlinx.serialization.json.Json

internal class ServiceLocatorImpl(
    observableSettings: ObservableSettings,
    pushNotificationRepository: PushNotificationRepository,
    assetDataSource: AssetDataSource,
    override val environmentRepository: EnvironmentRepository,
    pushTokenProvider: PushTokenProvider,
    isProdBuild: Boolean,
) : ServiceLocator {

    private val i18N = KWord

    /**
     * Read once while the locator is built, so callers keep seeing whatever UmApp.instance held at
     * that moment.
     */
    override val umServiceLocator: UmServiceLocator = UmApp.instance.umServiceLocator
    override val authenticationUseCase: UmAuthenticationUseCase = umServiceLocator.authenticationUseCase
    override val deeplinkUseCase: DeeplinkUseCase = DeeplinkUseCaseImpl()
    /**
     * Must stay above postInitializationUseCase and viewModelFactory. Kotlin runs property
     * initializers top to bottom, so moving it below either one would hand them an unset value.
     */
    private val userPreferencesRepository = UserPreferencesRepositoryImpl(observableSettings)
    override val pushNotificationTopicUseCase: PushNotificationTopicUseCase = PushNotificationTopicUseCaseImpl()
    override val postInitializationUseCase: PostInitializationUseCase = PostInitializationUseCaseImpl(
        pushNotificationTopicUseCase,
        userPreferencesRepository,
        pushNotificationRepository,
    )

    override val jsonParser: Json = JsonParserFactory.default
    private val httpRequestFactory = HttpRequestFactoryImpl()

    /**
     * Relies on jsonParser and httpRequestFactory already being set above, for the same
     * top-to-bottom reason.
     */
    private val configurationApi = ConfigurationApi(httpRequestFactory, jsonParser)

    override val configurationRepository = ConfigurationRepositoryImpl(
        assetDataSource = assetDataSource,
        json = jsonParser,
        environmentRepository = environmentRepository,
        configurationApi = configurationApi,
        ExecutableDataSource(),
    )

    /**
     * Typed as the concrete class, which still satisfies the interface's ConfigurationUseCase
     * property.
     */
    override val configurationUseCase: ConfigurationUseCaseImpl = ConfigurationUseCaseImpl(configurationRepository)

    private val viewModelFactory: ViewModelFactoryImpl = ViewModelFactoryImpl(
        i18N,
        userPreferencesRepository,
        pushNotificationTopicUseCase,
        pushTokenProvider,
        environmentRepository,
        isProdBuild,
    )
    /**
     * Placed last because it reads both viewModelFactory and configurationUseCase.
     */
    override val viewModelControllerFactory: ViewModelControllerFactoryImpl =
        ViewModelControllerFactoryImpl(viewModelFactory, configurationUseCase)
}
