/*
 * Obtains, keeps and clears the user's login token and a subscriber ID. Password, magic-link,
 * purchase-receipt and refresh requests are each built as a RequestBuilder and passed to
 * executeRequest. That method starts the HTTP call, turns the LoginResponse into a Token.Value by
 * parsing its JWT, then publishes and persists it. Token and subscriber ID are held in behavior
 * subjects that init restores from secure storage and clearData wipes. A subscriber ID is stored
 * with its UTC save time, and refresh requests omit it once it is older than the configured
 * expiration.
 */
package com.evtara.media.um.repository.impl

import com.evtara.media.um.extensions.multiLet
import com.evtara.media.um.http.UmHttpRequestFactory
import com.evtara.media.um.jwt.JWTParser
import com.evtara.media.um.model.AccessToken
import com.evtara.media.um.model.SubId
import com.evtara.media.um.model.Token
import com.evtara.media.um.model.response.LoginResponse
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.repository.UserNotAuthenticatedException
import com.evtara.media.um.services.SecureStorage
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapToDataState
import com.dralanor.trikot.http.HttpHeaderProvider
import com.dralanor.trikot.http.HttpMethod
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.ColdPublisher
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.SharedExecutionPublisher
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.soywiz.klock.DateTime
import com.soywiz.klock.ISO8601
import com.soywiz.klock.parse
import io.ktor.http.Parameters
import io.ktor.http.formUrlEncode
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

class TokenRepositoryImpl(
    private val configurationRepository: ConfigurationRepository,
    private val basicHeaderProvider: HttpHeaderProvider,
    private val httpRequestFactory: UmHttpRequestFactory,
    private val secureStorage: SecureStorage,
    private val jsonParser: Json,
    private val jwtParser: JWTParser
) : TokenRepository {

    /**
     * Starts at Token.NotSet, and token exposes this same subject, so every assignment here
     * reaches token's observers.
     */
    private val internalAccessToken = Publishers.behaviorSubject<Token>(Token.NotSet)
    override val token: BehaviorSubject<Token> = internalAccessToken
    /**
     * Created without an initial value; init fills it from storage.
     */
    override val subId = Publishers.behaviorSubject<SubId>()

    override val currentToken: Token
        get() = token.value ?: Token.NotSet

    override val currentSubId: SubId
        get() = subId.value ?: SubId.NotSet()

    /**
     * refreshToken returns this one instance on every call instead of building a new publisher per
     * call.
     */
    private val refreshTokenPublisher = SharedExecutionPublisher<DataState<Token.Value, Throwable>> {
        actualRefreshToken()
    }

    /**
     * Runs at construction, so currentToken reflects a saved session before any request; a stored
     * token that fails to decode leaves Token.NotSet in place.
     */
    init {
        secureStorage.getString(TOKEN_KEY)?.let {
            try {
                internalAccessToken.value = jsonParser.decodeFromString(Token.Value.serializer(), it)
            } catch (runtimeException: RuntimeException) {
                println("Invalid saved profile")
            }

        }
        subId.value = loadSubId()
    }

    /**
     * Cold: nothing runs until subscription, and each subscription first wipes the token and
     * subscriber ID, so a failed login leaves no previous session behind.
     */
    override fun fetchToken(username: String, password: String): ColdPublisher<DataState<Token.Value, Throwable>> {
        return ColdPublisher { cancellableManager ->
            clearData()
            executeRequest(
                buildTokenRequest(
                    Parameters.build {
                        append("grant_type", "password")
                        append("username", username)
                        append("password", password)
                    }
                ),
                cancellableManager
            )
        }
    }

    override fun fetchToken(magicLinkToken: String): ColdPublisher<DataState<Token.Value, Throwable>> {
        return ColdPublisher { cancellableManager ->
            clearData()
            executeRequest(
                buildTokenRequest(
                    Parameters.build {
                        append("grant_type", "magic_link_token")
                        append("magic_link_token", magicLinkToken)
                    }
                ),
                cancellableManager
            )
        }
    }

    /**
     * Sends a JSON body to the platform's restore-purchase path rather than the login endpoint,
     * yet the reply is still parsed as a LoginResponse.
     */
    override fun fetchTokenForReceipt(receiptData: String) = ColdPublisher<DataState<Token.Value, Throwable>> { cancellableManager ->
        clearData()
        executeRequest(
            RequestBuilder().apply {
                method = HttpMethod.POST
                baseUrl = configurationRepository.configuration.apiUrl
                path = configurationRepository.configuration.platform.restorePurchaseRelativePath
                body = jsonParser.encodeToString(FetchTokenReceiptBody.serializer(), FetchTokenReceiptBody(receiptData))
                headers = mapOf("Content-Type" to "application/json")
            },
            cancellableManager
        )
    }

    /**
     * Uses the caller's refresh token and needs no current token; the subscriber ID is added only
     * if a persisted, unexpired one exists.
     */
    override fun forceRefreshToken(refreshToken: String, profileId: String?): Publisher<DataState<Token.Value, Throwable>> {
        return ColdPublisher { cancellableManager ->
            executeRequest(
                buildRefreshRequest(
                    refreshToken = refreshToken,
                    subId = getActivePersistedSubId(),
                    profileId = profileId
                ),
                cancellableManager
            )
        }
    }

    override fun refreshToken(): SharedExecutionPublisher<DataState<Token.Value, Throwable>> {
        return refreshTokenPublisher
    }

    /**
     * Takes the refresh token from the current token but sends the given subId as is, with no
     * expiry check.
     */
    override fun refreshTokenWithSubId(subId: String): Publisher<DataState<Token.Value, Throwable>> {
        return ColdPublisher<DataState<Token.Value, Throwable>> { cancellableManager ->
            requireUserTokenDataState {
                executeRequest(
                    buildRefreshRequest(refreshToken = it.refreshToken, subId = subId),
                    cancellableManager
                )
            }
        }
    }

    /**
     * currentToken is read when the publisher is subscribed, not when refreshTokenPublisher is
     * created, so a token obtained later is used.
     */
    private fun actualRefreshToken(): Publisher<DataState<Token.Value, Throwable>> {
        return ColdPublisher<DataState<Token.Value, Throwable>> { cancellableManager ->
            requireUserTokenDataState {
                executeRequest(
                    buildRefreshRequest(refreshToken = it.refreshToken, subId = getActivePersistedSubId()),
                    cancellableManager
                )
            }
        }
    }

    /**
     * For example refreshToken "r", no subId and profileId "p" give the form
     * grant_type=refresh_token&refresh_token=r&profile_id=p.
     */
    private fun buildRefreshRequest(refreshToken: String, subId: String? = null, profileId: String? = null): RequestBuilder {
        return buildTokenRequest(
            Parameters.build {
                append("grant_type", "refresh_token")
                // Tests the subject rather than the refreshToken argument, so refresh_token is
                // appended whenever the subject holds any value, Token.NotSet included.
                if (internalAccessToken.value != null) {
                    append("refresh_token", refreshToken)
                }
                if (subId != null) {
                    append("bell_mobility_subscriber_id", subId)
                }
                if (profileId != null) {
                    append("profile_id", profileId)
                }
            }
        )
    }

    private fun buildTokenRequest(parameters: Parameters): RequestBuilder {
        return RequestBuilder().apply {
            method = HttpMethod.POST
            this.baseUrl = configurationRepository.configuration.apiUrl
            path = "login/v2.1"
            body = parameters.formUrlEncode()
            headers = mapOf("Content-Type" to "application/x-www-form-urlencoded")
        }
    }

    /**
     * Resets memory and storage for both the token and the subscriber ID.
     */
    override fun clearData() {
        internalAccessToken.value = Token.NotSet
        secureStorage.delete(TOKEN_KEY)
        clearSubId("Cached ID is cleared")
    }

    /**
     * The message is kept on the NotSet value so observers can see why no ID is present.
     */
    override fun clearSubId(message: String) {
        subId.value = SubId.NotSet(message)
        secureStorage.delete(SUB_ID_KEY)
        secureStorage.delete(SUB_ID_DATE_KEY)
    }

    /**
     * The date is written in ISO8601.DATETIME_COMPLETE, the same format loadSubId parses, and the
     * subject is updated only after both writes.
     */
    override fun saveSubId(subId: String) {
        val now = DateTime.now().utc
        secureStorage.putString(subId, SUB_ID_KEY)
        secureStorage.putString(now.format(ISO8601.DATETIME_COMPLETE), SUB_ID_DATE_KEY)
        this.subId.value = SubId.Value(subId, now)
    }

    /**
     * Keeps an existing ID and date and replaces only the message; anything else becomes NotSet
     * carrying the message.
     */
    override fun addMessageToSubId(message: String) {
        subId.value = subId.value.let {
            when (it) {
                is SubId.Value -> SubId.Value(it.subId, it.subIdDate, message)
                else -> SubId.NotSet(message)
            }
        }
    }

    /**
     * Both the date and the ID must be stored for a Value; if either is missing the result is
     * NotSet.
     */
    private fun loadSubId(): SubId {
        val savedSubIdDate = secureStorage.getString(SUB_ID_DATE_KEY)?.let {
            ISO8601.DATETIME_COMPLETE.parse(it)
        }
        return multiLet(
            savedSubIdDate,
            secureStorage.getString(SUB_ID_KEY)
        ) { date, subId ->
            SubId.Value(subId, date)
        } ?: SubId.NotSet("No cached ID loaded")
    }

    /**
     * Reads storage rather than the subject. With a 30-day expiration, an ID saved 31 days ago
     * yields null and so is left out of refresh requests.
     */
    internal fun getActivePersistedSubId(): String? = when (val id = loadSubId()) {
        is SubId.Value -> if (isExpired(id)) null else id.subId
        is SubId.NotSet -> null
    }

    // A saved sub ID expires once it is older than the configured expiration span
    private fun isExpired(subIdValue: SubId.Value): Boolean =
        (DateTime.now().utc - subIdValue.subIdDate) > configurationRepository.configuration.nsiSubIdExpiration

    /**
     * Without a Token.Value, the failure is emitted as a DataState error value rather than as a
     * stream error.
     */
    private fun <T> requireUserTokenDataState(
        block: (Token.Value) -> Publisher<DataState<T, Throwable>>
    ): Publisher<DataState<T, Throwable>> {
        return (currentToken as? Token.Value)?.let {
            block(it)
        } ?: just(DataState.error(UserNotAuthenticatedException()))
    }

    /**
     * Unlike requireUserTokenDataState, a missing token here ends the stream with an error.
     */
    override fun <T> requireUserToken(block: (Token.Value) -> Publisher<T>): Publisher<T> {
        return (currentToken as? Token.Value)?.let {
            block(it)
        } ?: Publishers.error(UserNotAuthenticatedException())
    }

    /**
     * The request starts right away and is registered with the caller's cancellable manager. Each
     * response is then converted and stored as a side effect of map, and mapToDataState wraps
     * results and failures.
     */
    internal fun executeRequest(request: RequestBuilder, cancellableManager: CancellableManager): Publisher<DataState<Token.Value, Throwable>> {
        return httpRequestFactory.createHttpRequestPublisher(
            LoginResponse.serializer(),
            request,
            basicHeaderProvider
        )
            .also {
                it.execute()
                cancellableManager.add(it)
            }
            .map { toTokenValue(it).also { tokenValue -> tokenReceived(tokenValue) } }
            .mapToDataState()
    }

    /**
     * The subject is set before the write, so a failed save still leaves the new token in memory,
     * though it will not be restored at the next construction.
     */
    private fun tokenReceived(tokenValue: Token.Value) {
        internalAccessToken.value = tokenValue
        try {
            secureStorage.putString(jsonParser.encodeToString(Token.Value.serializer(), tokenValue), TOKEN_KEY)
        } catch (runtimeException: RuntimeException) {
            println("Failed to save profile")
        }
    }

    /**
     * A JWT payload that does not decode as AccessToken throws inside map and so reaches the
     * caller through mapToDataState; a missing accountId becomes an empty string.
     */
    private fun toTokenValue(loginResponse: LoginResponse): Token.Value {
        val jwt = jwtParser.parse(loginResponse.accessToken)
        return Token.Value(
            accessToken = loginResponse.accessToken,
            accessTokenJWT = jwt,
            accessTokenInfo = jsonParser.decodeFromString(AccessToken.serializer(), jwt.payload),
            refreshToken = loginResponse.refreshToken,
            createdDate = loginResponse.creationDate,
            expiresInSeconds = loginResponse.expiresIn,
            accountId = loginResponse.accountId ?: ""
        )
    }

    /**
     * Secure-storage keys for the token, the subscriber ID and its save date.
     */
    companion object {
        const val SUB_ID_DATE_KEY = "TokenRepositoryImpl.SubId.Date"
        const val SUB_ID_KEY = "TokenRepositoryImpl.SubId"
        const val TOKEN_KEY = "TokenRepositoryImpl.TokenKey"
    }
}
