/*
 * Drives the DTC login use case against a JDK HttpServer acting as the token endpoint. The
 * endpoint checks the Basic client header and the password grant, then returns a token whose JWT
 * payload carries an account status derived from the user name. Real repositories are built over
 * an in-memory SecureStorage map, and a Ktor/OkHttp factory is installed globally before each
 * test. Each login becomes a settled DataState by waiting for the first state that is not pending.
 */
package com.evtara.media.um

import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.http.HttpConfiguration
import com.dralanor.trikot.http.HttpResponseException
import com.dralanor.trikot.http.android.requestFactory.KtorHttpRequestFactory
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.subscribe
import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.http.AnonymousAuthHttpHeaderProvider
import com.evtara.media.um.http.UmHttpRequestFactoryImpl
import com.evtara.media.um.jwt.impl.JWTParserImpl
import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.model.Token
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.platform.UmPlatform
import com.evtara.media.um.repository.impl.ConfigurationRepositoryImpl
import com.evtara.media.um.repository.impl.TokenRepositoryImpl
import com.evtara.media.um.services.SecureStorage
import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.evtara.media.um.usecase.impl.DtcLoginUseCaseImpl
import com.soywiz.klock.TimeSpan
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.reactivestreams.Publisher

/**
 * The DTC password login against a token endpoint on 127.0.0.1: the form it posts, the
 * LoginResponse and JWT it reads, the token it keeps and the screen it picks next.
 */
class DtcLoginUseCaseTest {
    private lateinit var server: HttpServer
    /**
     * Every value is kept as a string, so putBool stores "true" or "false" and getBool parses it
     * back, falling back to the default when the key is absent.
     */
    private val storage = object : SecureStorage {
        val values = mutableMapOf<String, String>()
        override fun putString(value: String, key: String) { values[key] = value }
        override fun getString(key: String): String? = values[key]
        override fun putBool(value: Boolean, key: String) { values[key] = value.toString() }
        override fun getBool(key: String, defaultValue: Boolean) = values[key]?.toBoolean() ?: defaultValue
        override fun delete(key: String) { values.remove(key) }
        override fun clear() = values.clear()
    }

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Password "good" signs in; an e-mail starting with "merge" still needs consolidation.
        server.createContext("/api/login/v2.1") { exchange ->
            val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").associate {
                // Each field is split at its first "=" and only the value is URL-decoded, so
                // "grant_type=password" maps grant_type to password; a field with no "=" uses the
                // whole text as both name and value.
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val client = exchange.requestHeaders.getFirst("Authorization")
            // A wrong client header, grant type or password gets a 400 with no body, which is what
            // the refused-login check reads.
            if (client != "Basic " + b64("rds-android:default") || form["grant_type"] != "password" || form["password"] != "good") {
                exchange.sendResponseHeaders(400, -1)
                exchange.close()
                return@createContext
            }
            val user = form.getValue("username")
            // The second login below relies on this status to reach the consolidation screen.
            val status = if (user.startsWith("merge")) "NEEDS_CONSOLIDATION" else "ACTIVE"
            val payload = """{"authorities":["REGULAR_USER"],"scope":["subscription:"],"account":{"status":"$status"},"user_name":"$user"}"""
            // Three base64 parts joined by dots give the parser a header, a payload and a third
            // part that is only encoded text.
            val jwt = b64("""{"alg":"HS256"}""") + "." + b64(payload) + "." + b64("signature")
            // expires_in 3600 becomes an expiresIn of 3600 seconds, and the refresh token and
            // account id repeat the user name behind the prefixes r- and id-.
            val body = """{"access_token":"$jwt","refresh_token":"r-$user","token_type":"bearer","expires_in":3600,"account_id":"id-$user"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The factory is global, so it is set before any request; NONE and a logger that does
        // nothing keep requests quiet.
        HttpConfiguration.httpRequestFactory = KtorHttpRequestFactory(LogLevel.NONE, object : Logger {
            override fun log(message: String) {}
        }, HttpClient(OkHttp))
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun passwordLoginKeepsTheTokenAndPicksTheNextScreen() {
        val environment = object : UmEnvironment {
            // The base URL points at the port the local server picked.
            override val umBaseUrl = "http://127.0.0.1:${server.address.port}/"
            override val bduUrn = "urn:test"
            override val bduResponseTarget = "test"
            override val nsiSubIdExpiration = TimeSpan(60_000.0)
            override val refreshTokenTimeRemainingRatio = 0.1
        }
        val configuration = ConfigurationRepositoryImpl(UmConfiguration(UmPlatform.ANDROID, UmBrand.GRAND_POOL, environment))
        // ignoreUnknownKeys lets the login response and the JWT payload decode even when they
        // carry fields the models do not declare.
        val json = Json { ignoreUnknownKeys = true }
        // The token repository and the use case share one configuration repository, so both use
        // the local base URL.
        val tokens = TokenRepositoryImpl(configuration, AnonymousAuthHttpHeaderProvider(configuration), UmHttpRequestFactoryImpl(json), storage, json, JWTParserImpl())
        val login = DtcLoginUseCaseImpl(tokens, configuration)

        // The brand sells no plan, so a subscriber with none is sent to choose one.
        assertEquals(DTCLoginNextScreen.SELECT_PLAN, login.nextScreen("pooler@example.com", "good").value)
        // The cast fails the test unless the login set a token value.
        val token = tokens.currentToken as Token.Value
        assertEquals("id-pooler@example.com", token.accountId)
        assertEquals("r-pooler@example.com", token.refreshToken)
        assertEquals(3600L, token.expiresIn.inWholeSeconds)
        // The token is also persisted under TOKEN_KEY in secure storage.
        assertNotNull(storage.getString(TokenRepositoryImpl.TOKEN_KEY))

        // Same password, but the "merge" prefix puts NEEDS_CONSOLIDATION into the JWT's account
        // status.
        assertEquals(DTCLoginNextScreen.CONSOLIDATION, login.nextScreen("merge@example.com", "good").value)

        // A refused password is a 400, and the earlier token is gone.
        val refused = login.nextScreen("pooler@example.com", "bad")
        assertEquals(400, ((refused as DataState.Error).error as HttpResponseException).httpResponse.statusCode)
        // A failed login clears both the in-memory token and the stored one.
        assertTrue(tokens.currentToken is Token.NotSet)
        assertNull(storage.getString(TokenRepositoryImpl.TOKEN_KEY))
    }

    /**
     * Waits for the login's settled state; the false flag is passed through as given.
     */
    private fun DtcLoginUseCaseImpl.nextScreen(email: String, password: String): DataState<DTCLoginNextScreen, Throwable> =
        loginAndGetNextScreen(LoginCredentials(email, password), false).settled()

    /**
     * Casting to Data fails the test when the state is an Error.
     */
    private val DataState<DTCLoginNextScreen, Throwable>.value get() = (this as DataState.Data).value

    /**
     * Skips pending states, takes the first settled one and blocks for up to ten seconds. result
     * is set before the latch opens, so after a successful wait it is not null.
     */
    private fun <T> Publisher<DataState<T, Throwable>>.settled(): DataState<T, Throwable> {
        val latch = CountDownLatch(1)
        var result: DataState<T, Throwable>? = null
        filter { !it.isPending() }.first().subscribe(CancellableManager()) {
            result = it
            latch.countDown()
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result!!
    }

    /**
     * Standard base64 with padding, used for the Basic header and for all three JWT parts.
     */
    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())
}
