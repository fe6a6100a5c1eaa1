/*
 * Declares the shared dependencies the SDK hands out: repositories, use cases, the view-model
 * controller factory and the JSON parser. Callers read these properties instead of building the
 * objects, so everyone using one locator gets the instances its implementation created.
 */
package com.rallato.pool.sdk.factories

import com.evtara.media.um.servicelocator.UmServiceLocator
import com.evtara.media.um.usecase.UmAuthenticationUseCase
import com.rallato.pool.sdk.repository.ConfigurationRepository
import com.rallato.pool.sdk.repository.EnvironmentRepository
import com.rallato.pool.sdk.usecase.ConfigurationUseCase
import com.rallato.pool.sdk.usecase.DeeplinkUseCase
import com.rallato.pool.sdk.usecase.PostInitializationUseCase
import com.rallato.pool.sdk.usecase.PushNotificationTopicUseCase

import kotlinx.serialization.json.Json

interface ServiceLocator {
    val environmentRepository: EnvironmentRepository
    val pushNotificationTopicUseCase: PushNotificationTopicUseCase
    val umServiceLocator: UmServiceLocator
    /**
     * Kept as its own property even though the implementation takes it from umServiceLocator.
     */
    val authenticationUseCase: UmAuthenticationUseCase
    val deeplinkUseCase: DeeplinkUseCase
    val postInitializationUseCase: PostInitializationUseCase
    val viewModelControllerFactory: ViewModelControllerFactory
    val configurationUseCase: ConfigurationUseCase
    val configurationRepository: ConfigurationRepository
    val jsonParser: Json
}
