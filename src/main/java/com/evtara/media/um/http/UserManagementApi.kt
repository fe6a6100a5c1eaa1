/*
 * Exposes the user-management REST endpoints as reactive publishers, each building its request
 * from the current configuration and handing it to the HTTP request factory. Public calls
 * (providers, password reset, email check, IAP plans, registration) use a default header provider
 * and call execute() as soon as the method is called. Calls that need a signed-in user use the
 * user-auth header provider and build their request inside a ColdPublisher block. That block is
 * either wrapped by retryAfterRefreshToken or run under tokenRepository.requireUserToken, with the
 * request added to the block's cancellable manager. JSON bodies are serialized with the shared
 * Json instance.
 */
package com.evtara.media.um.http

import com.evtara.media.um.extensions.retryAfterRefreshToken
import com.evtara.media.um.model.IAPPlan
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.model.UserSubscription
import com.evtara.media.um.model.request.ChangePasswordBody
import com.evtara.media.um.model.request.InitiateVerificationBody
import com.evtara.media.um.model.request.UpdateUserInfoBody
import com.evtara.media.um.model.response.FetchBduProvidersResponse
import com.evtara.media.um.model.response.SubmitVerificationBody
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.TokenRepository
import com.dralanor.trikot.http.HttpMethod
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.header.DefaultHttpHeaderProvider
import com.dralanor.trikot.streams.reactive.ColdPublisher
import io.ktor.http.Parameters
import io.ktor.http.encodeURLParameter
import io.ktor.http.formUrlEncode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

/**
 * Keeps no per-request state; every method creates a fresh RequestBuilder, so the methods can be
 * called in any order and more than once.
 */
class UserManagementApi(
    private var configurationRepository: ConfigurationRepository,
    val httpRequestFactory: UmHttpRequestFactory,
    val userAuthHttpHeaderProvider: UserAuthHttpHeaderProvider,
    private val tokenRepository: TokenRepository,
    val json: Json,
) {
    /**
     * Read from the repository on every access, so each request uses the configuration the
     * repository holds when that request is built, not a value captured at construction.
     */
    internal val configuration: UmConfiguration
        get() = configurationRepository.configuration

    /**
     * Fetch list of available providers.
     * This operation doesn't need authentication.
     *
     * @return The list of providers
     */
    fun fetchProviders(): Publisher<FetchBduProvidersResponse> =
            httpRequestFactory.createHttpRequestPublisher(
                deserializer = FetchBduProvidersResponse.serializer(),
                requestBuilder = RequestBuilder().apply {
                    baseUrl = configuration.apiUrl
                    // The query string is part of the path, and the brand's bduListCode is
                    // interpolated into it without URL encoding.
                    path = "bdu/v2.1/list?brand=${configuration.brand.bduListCode}"
                    headers = mapOf(
                            "Accept" to "application/json",
                    )
                },
                headerProvider = DefaultHttpHeaderProvider()
            ).apply {
                // execute() is called here, when fetchProviders is invoked, not when a subscriber
                // arrives, so each call to the method starts its own execution.
                execute()
            }

    /**
     * This operation will request an email to be sent to the address provided to try to match an existing account.
     * This operation doesn't need authentication.
     *
     * @param email The email to send recovery password email to
     */
    fun resetPassword(email: String): Publisher<Unit> =
            httpRequestFactory.createHttpRequestPublisher(
                requestBuilder = RequestBuilder().apply {
                    method = HttpMethod.POST
                    baseUrl = configuration.apiUrl
                    path = "account/v1.1/send-recovery-password-email?email=${email.encodeURLParameter()}"
                    headers = mapOf(
                            "Accept" to "application/json",
                    )
                },
                headerProvider = DefaultHttpHeaderProvider()
            ).apply {
                execute()
            }

    /**
     * Verify if provided email is already in use or not.
     * This operation doesn't need authentication.
     *
     * @param email The email to validate
     */
    fun emailExists(email: String): Publisher<Unit> =
            httpRequestFactory.createHttpRequestPublisher(
                requestBuilder = RequestBuilder().apply {
                    // A HEAD response carries no body and no deserializer is given, so the
                    // publisher emits Unit and the outcome is only visible as success or error of
                    // that publisher.
                    method = HttpMethod.HEAD
                    baseUrl = configuration.apiUrl
                    path = "account/v1.1/email-exists?email=${email.encodeURLParameter()}"
                    headers = mapOf(
                            "Accept" to "application/json",
                    )
                },
                headerProvider = DefaultHttpHeaderProvider()
            ).apply {
                execute()
            }

    /**
     * Get the list of the available IAP plans.
     */
    fun fetchIAPPlans(): Publisher<List<IAPPlan>> =
            httpRequestFactory.createHttpRequestPublisher(
                deserializer = ListSerializer(IAPPlan.serializer()),
                requestBuilder = RequestBuilder().apply {
                    baseUrl = configuration.apiUrl
                    // Brand code and store name are interpolated directly into the query string,
                    // so they must already be URL-safe values.
                    path = "catalog/iap-product/v1.2?brandName=${configuration.brand.code}&storeName=${configuration.platform.store}"
                    headers = mapOf(
                            "Accept" to "application/json",
                    )
                },
                headerProvider = DefaultHttpHeaderProvider()
            ).apply {
                execute()
            }

    /**
     * Verify an Apple receipt.
     */
    fun verifyReceipt(base64Receipt: String): Publisher<Unit> = retryAfterRefreshToken(
        ColdPublisher {
            // Creating the request inside the ColdPublisher block, rather than at call time, hands
            // retryAfterRefreshToken a publisher instead of a request that is already running.
            httpRequestFactory.createHttpRequestPublisher(
                requestBuilder = RequestBuilder().apply {
                    baseUrl = configuration.apiUrl
                    method = HttpMethod.POST
                    path = "apple-billing/v1.1/verify-receipt"
                    headers = mapOf(
                            "Accept" to "application/json",
                            "Content-Type" to "application/json",
                    )
                    // The receipt is encoded as a JSON string so it is quoted and escaped
                    body = """{"receiptData": ${json.encodeToString(String.serializer(), base64Receipt)}}"""
                },
                headerProvider = userAuthHttpHeaderProvider
            ).apply {
                execute()
            }
        },
        tokenRepository
    )

    fun fetchSubscriptions(): Publisher<List<UserSubscription>> = retryAfterRefreshToken(
            ColdPublisher {
                // Built the same way as verifyReceipt, but decoded with a ListSerializer, so an
                // empty JSON array from the server yields an empty list.
                httpRequestFactory.createHttpRequestPublisher(
                    deserializer = ListSerializer(UserSubscription.serializer()),
                    requestBuilder = RequestBuilder().apply {
                        baseUrl = configuration.apiUrl
                        path = "subscription/v2.1"
                        headers = mapOf(
                                "Accept" to "application/json",
                        )
                    },
                    headerProvider = userAuthHttpHeaderProvider
                ).apply {
                    execute()
                }
            },
            tokenRepository
    )

    /**
     * Register user into the system
     */
    fun register(registerData: String): Publisher<Unit> =
            httpRequestFactory.createHttpRequestPublisher(
                requestBuilder = RequestBuilder().apply {
                    method = HttpMethod.POST
                    baseUrl = configuration.apiUrl
                    path = "account/v1.1/register"
                    // registerData is sent unchanged, so the caller must pass an already
                    // serialized JSON document; unlike the other JSON calls this one sets no
                    // Accept header.
                    body = registerData
                    headers = mapOf(
                            "Content-Type" to "application/json",
                    )
                },
                headerProvider = DefaultHttpHeaderProvider()
            ).apply {
                execute()
            }

    /**
     * Change User password.
     */
    fun changePassword(changePasswordBody: ChangePasswordBody): Publisher<Unit> = retryAfterRefreshToken(
            ColdPublisher {
                httpRequestFactory.createHttpRequestPublisher(
                    requestBuilder = RequestBuilder().apply {
                        baseUrl = configuration.apiUrl
                        method = HttpMethod.PATCH
                        path = "account/v1.1/change-password"
                        // The body is encoded each time the block runs, from the
                        // ChangePasswordBody captured when changePassword was called.
                        body = json.encodeToString(ChangePasswordBody.serializer(), changePasswordBody)
                        headers = mapOf(
                                "Accept" to "application/json",
                                "Content-Type" to "application/json",
                        )
                    },
                    headerProvider = userAuthHttpHeaderProvider
                ).apply {
                    execute()
                }
            },
            tokenRepository
    )

    /**
     * Validate a phone number against the scope subscriptions
     */
    fun validateScopeSubscriptions(phoneNumber: String): Publisher<List<String>> =
        ColdPublisher { cancellableManager ->
            tokenRepository.requireUserToken {
                // Not wrapped in retryAfterRefreshToken; the request is instead created inside
                // tokenRepository.requireUserToken, within a ColdPublisher that supplies a
                // cancellableManager.
                httpRequestFactory.createHttpRequestPublisher(
                    deserializer = ListSerializer(String.serializer()),
                    requestBuilder = RequestBuilder().apply {
                        baseUrl = configuration.apiUrl
                        // Parameters.build with formUrlEncode yields "phoneNumber=%2B15550100" for
                        // "+15550100", escaping the plus sign that would otherwise read as a space
                        // in the query.
                        path = "authorization/v1.1/phone-number/scope-subscriptions?${Parameters.build { append("phoneNumber", phoneNumber) }.formUrlEncode()}"
                        headers = mapOf(
                                "Accept" to "application/json",
                        )
                    },
                    headerProvider = userAuthHttpHeaderProvider
                ).apply {
                    execute()
                    // Adding the request to cancellableManager ties it to that manager, so
                    // cancelling the manager also reaches this request.
                    cancellableManager.add(this)
                }
            }
        }

    /**
     * Initiate the "phone number" verification process.
     *
     * @param phoneNumber - The phone number.
     */
    fun initiateVerification(
        phoneNumber: String
    ): Publisher<HttpResponse> = ColdPublisher { cancellableManager ->
        tokenRepository.requireUserToken {
            // createHttpRequestResponsePublisher emits the whole HttpResponse rather than a
            // decoded body, so callers read the status and content themselves.
            httpRequestFactory.createHttpRequestResponsePublisher(
                    requestBuilder = RequestBuilder().apply {
                        baseUrl = configuration.apiUrl
                        path = "account/v1.1/phone-number/initiate-verification"
                        method = HttpMethod.POST
                        // The phone number is wrapped in InitiateVerificationBody before
                        // serialization, so the JSON field names come from that class's
                        // serializer.
                        body = json.encodeToString(
                            InitiateVerificationBody.serializer(), InitiateVerificationBody(phoneNumber)
                        )
                        headers = mapOf(
                                "Accept" to "application/json",
                                "Content-Type" to "application/json"
                        )
                    },
                    headerProvider = userAuthHttpHeaderProvider

            ).apply {
                execute()
                // As in validateScopeSubscriptions, the request is handed to cancellableManager
                // right after execute() so the manager can cancel it.
                cancellableManager.add(this)
            }
        }
    }

    /**
     * Submit the "phone number" verification process.
     *
     * @param verificationCode - The verification code.
     */
    fun submitVerification(
        verificationCode: String
    ): Publisher<HttpResponse> = ColdPublisher { cancellableManager ->
        tokenRepository.requireUserToken {
            // Mirrors initiateVerification: the code is wrapped in SubmitVerificationBody, posted
            // with user-auth headers, and the raw HttpResponse is emitted.
            httpRequestFactory.createHttpRequestResponsePublisher(
                    requestBuilder = RequestBuilder().apply {
                        baseUrl = configuration.apiUrl
                        path = "account/v1.1/phone-number/submit-verification"
                        method = HttpMethod.POST
                        body = json.encodeToString(
                            SubmitVerificationBody.serializer(), SubmitVerificationBody(verificationCode)
                        )
                        headers = mapOf(
                                "Accept" to "application/json",
                                "Content-Type" to "application/json"
                        )
                    },
                    headerProvider = userAuthHttpHeaderProvider

            ).apply {
                execute()
                cancellableManager.add(this)
            }
        }
    }

    /**
     * PATCH on account/v1.1 with the serialized UpdateUserInfoBody, wrapped in
     * retryAfterRefreshToken in the same way as changePassword.
     */
    fun updateUserInfo(updateUserInfoBody: UpdateUserInfoBody): Publisher<Unit> = retryAfterRefreshToken(
            ColdPublisher {
                httpRequestFactory.createHttpRequestPublisher(
                    requestBuilder = RequestBuilder().apply {
                        baseUrl = configuration.apiUrl
                        method = HttpMethod.PATCH
                        path = "account/v1.1"
                        body = json.encodeToString(UpdateUserInfoBody.serializer(), updateUserInfoBody)
                        headers = mapOf(
                                "Accept" to "application/json",
                                "Content-Type" to "application/json",
                        )
                    },
                    headerProvider = userAuthHttpHeaderProvider
                ).apply {
                    // execute() runs only inside the ColdPublisher block, so execution waits until
                    // the block is run, unlike the public calls above that execute at method call
                    // time.
                    execute()
                }
            },
            tokenRepository
    )
}
