/*
 * Runs the HTTP request publishers against a JDK HttpServer on a free local port, with a
 * Ktor/OkHttp request factory installed as the global HttpConfiguration factory before each test.
 * The /echo handler writes the request method, the Authorization and Content-Type headers and the
 * request body back as one flat JSON object, so a single decoded map shows what the publisher
 * sent. The /missing handler answers 404 with no body. Each test calls execute, then the await
 * helper subscribes and blocks until the publisher fails or completes. Errors the publishers pass
 * to the header provider collect in reportedErrors.
 */
package com.dralanor.trikot.http

import com.dralanor.trikot.http.android.requestFactory.KtorHttpRequestFactory
import com.dralanor.trikot.http.exception.HttpResponseNoInternetConnectionException
import com.dralanor.trikot.http.requestPublisher.DeserializableHttpRequestPublisher
import com.dralanor.trikot.http.requestPublisher.NoResponseHttpRequestPublisher
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.subscribe
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.reactivestreams.Publisher

class HttpRequestPublisherTest {
    private lateinit var server: HttpServer
    /**
     * Logging at ALL goes to a logger whose log does nothing, so the logging path runs without
     * printing anything.
     */
    private val factory = KtorHttpRequestFactory(LogLevel.ALL, object : Logger {
        override fun log(message: String) {}
    }, HttpClient(OkHttp))
    /**
     * JUnit 4 builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private val reportedErrors = mutableListOf<Throwable>()

    /**
     * Adds a token header and records the errors it is told of.
     */
    private val headerProvider = object : HttpHeaderProvider {
        override fun headerForURLRequest(cancellableManager: CancellableManager, requestBuilder: RequestBuilder): Publisher<Map<String, String>> =
            Publishers.just(mapOf("Authorization" to "Bearer token"))

        override fun processHttpError(requestBuilder: RequestBuilder, error: Throwable) {
            reportedErrors.add(error)
        }
    }

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and request reads it back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The JSON is built from string templates with no escaping, so it parses only while the
        // echoed values hold no quotes or backslashes; the tests send "{}" and plain header
        // values.
        server.createContext("/echo") { exchange ->
            val body = """{"method":"${exchange.requestMethod}","authorization":"${exchange.requestHeaders.getFirst("Authorization")}",""" +
                """"contentType":"${exchange.requestHeaders.getFirst("Content-Type")}","body":"${exchange.requestBody.readBytes().toString(Charsets.UTF_8)}"}"""
            val bytes = body.toByteArray()
            // The length passed is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // A length of -1 means no response body, which also suits the HEAD request that the 404
        // test sends.
        server.createContext("/missing") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        // The publishers receive no factory of their own, so this global setting is what sends
        // their requests through Ktor.
        HttpConfiguration.httpRequestFactory = factory
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    /**
     * The port parameter lets the unreachable-server test aim /echo at a port where nothing
     * listens.
     */
    private fun request(path: String, port: Int = server.address.port) = RequestBuilder().apply {
        baseUrl = "http://127.0.0.1:$port"
        this.path = path
    }

    /**
     * Returns the last value seen together with the error, if any; a success gives (value, null).
     * Only the error and completion callbacks open the latch.
     */
    private fun <T> Publisher<T>.await(): Pair<T?, Throwable?> {
        val latch = CountDownLatch(1)
        var value: T? = null
        var error: Throwable? = null
        subscribe(CancellableManager(), { value = it }, { error = it; latch.countDown() }, { latch.countDown() })
        // Failing here means the publisher neither completed nor failed within ten seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return value to error
    }

    @Test
    fun postsBodyWithProviderHeadersAndDecodesTheResponse() {
        val publisher = DeserializableHttpRequestPublisher(
            MapSerializer(String.serializer(), String.serializer()),
            request("/echo").apply {
                method = HttpMethod.POST
                headers = mapOf("Content-Type" to "application/json")
                body = "{}"
            },
            headerProvider
        )
        // execute starts the request before anyone subscribes, so the result must still reach the
        // subscriber that await adds afterwards.
        publisher.execute()

        val (value, error) = publisher.await()

        assertEquals(null, error)
        assertEquals(
            mapOf("method" to "POST", "authorization" to "Bearer token", "contentType" to "application/json", "body" to "{}"),
            value
        )
    }

    @Test
    fun statusOutside2xxFailsWithTheResponse() {
        val publisher = NoResponseHttpRequestPublisher(request("/missing").apply { method = HttpMethod.HEAD }, headerProvider)
        publisher.execute()

        val error = publisher.await().second

        // The cast fails the test unless the error is an HttpResponseException that carries the
        // response and its status code.
        assertEquals(404, (error as HttpResponseException).httpResponse.statusCode)
        // The provider must receive this same error instance, and only once.
        assertEquals(listOf(error), reportedErrors)
    }

    @Test
    fun unreachableServerFailsAsNoInternetConnection() {
        // The socket is bound to a free port and closed as soon as use returns, so nothing listens
        // there and the connection is refused.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val publisher = NoResponseHttpRequestPublisher(request("/echo", closedPort), headerProvider)
        publisher.execute()

        assertTrue(publisher.await().second is HttpResponseNoInternetConnectionException)
    }
}
