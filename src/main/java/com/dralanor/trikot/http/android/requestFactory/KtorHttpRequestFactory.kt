/*
 * Sends RequestBuilder requests through a Ktor HttpClient. request only wraps the builder and
 * sends nothing. execute launches a coroutine on the client that reads the builder, sends it and
 * reads the whole body, then dispatches one HttpResponse and completes. An IOException becomes
 * HttpResponseNoInternetConnectionException and other exceptions are dispatched as they are.
 * Cancelling the caller's manager cancels the coroutine.
 */
package com.dralanor.trikot.http.android.requestFactory

import com.dralanor.trikot.http.HttpRequest
import com.dralanor.trikot.http.HttpRequestFactory
import com.dralanor.trikot.http.HttpResponse
import com.dralanor.trikot.http.RequestBuilder
import com.dralanor.trikot.http.exception.HttpResponseNoInternetConnectionException
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.executable.BaseExecutablePublisher
import io.ktor.client.HttpClient
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import io.ktor.content.TextContent
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.reactivestreams.Publisher

/**
 * Sends requests with a copy of httpClient that logs through logger and gives every response,
 * whatever its status, as an HttpResponse.
 */
class KtorHttpRequestFactory(
    logLevel: LogLevel,
    logger: Logger,
    httpClient: HttpClient
) : HttpRequestFactory {

    private val client = httpClient.config {
        // With expectSuccess off, Ktor does not throw on statuses outside 2xx, so callers such as
        // HttpRequestPublisher judge the status.
        expectSuccess = false
        install(Logging) {
            this.logger = logger
            level = logLevel
        }
    }

    override fun request(requestBuilder: RequestBuilder): HttpRequest = KtorHttpRequest(requestBuilder)

    /**
     * An inner class, so each request uses the factory's configured client.
     */
    private inner class KtorHttpRequest(private val requestBuilder: RequestBuilder) : HttpRequest {
        override fun execute(cancellableManager: CancellableManager): Publisher<HttpResponse> =
            object : BaseExecutablePublisher<HttpResponse>() {
                override fun internalRun(cancellableManager: CancellableManager) {
                    val job = client.launch {
                        try {
                            dispatchSuccess(send())
                            complete()
                        } catch (error: CancellationException) {
                            throw error
                        } catch (error: IOException) {
                            // This catch comes before the general one, so network failures get the
                            // no-connection type.
                            dispatchError(HttpResponseNoInternetConnectionException(error))
                        } catch (error: Exception) {
                            dispatchError(error)
                        }
                    }
                    // Cancelling the manager cancels the job, which stops a request still in
                    // flight.
                    cancellableManager.add { job.cancel() }
                }
            }.also {
                // The publisher joins the caller's manager and is executed here, so the request is
                // already launched when execute returns.
                cancellableManager.add(it)
                it.execute()
            }

        private suspend fun send(): HttpResponse {
            // A Content-Type header, matched in any letter case, is left out of the header list
            // and used as the body's content type instead; e.g. content-type: application/json
            // gives a JSON TextContent.
            val contentType = requestBuilder.headers.entries
                .firstOrNull { it.key.equals(HttpHeaders.ContentType, ignoreCase = true) }?.value
            val response = client.request<io.ktor.client.statement.HttpResponse> {
                url(requestBuilder.url)
                method = HttpMethod.parse(requestBuilder.method.name)
                requestBuilder.headers.forEach { (name, value) ->
                    if (!name.equals(HttpHeaders.ContentType, ignoreCase = true)) header(name, value)
                }
                val body = requestBuilder.body?.toString()
                // The body is sent as the text from toString(), and only for methods other than
                // GET and HEAD; with no Content-Type it goes as text/plain.
                if (body != null && method != HttpMethod.Get && method != HttpMethod.Head) {
                    this.body = TextContent(body, contentType?.let { ContentType.parse(it) } ?: ContentType.Text.Plain)
                }
            }
            // readBytes reads the whole body into memory, and a header with several values is
            // joined by commas, e.g. values a and b become "a,b".
            return KtorHttpResponse(
                response.status.value,
                response.readBytes(),
                response.headers.entries().associate { it.key to it.value.joinToString(",") }
            )
        }
    }

    /**
     * Holds the status, bytes and joined headers read in send.
     */
    private class KtorHttpResponse(
        override val statusCode: Int,
        override val bodyByteArray: ByteArray?,
        override val headers: Map<String, String>
    ) : HttpResponse
}
