/*
 * Robolectric tests of ApiRequest against an in-process com.sun.net.httpserver server. setUp
 * starts the server with four fixed answers and stores a staging configuration whose local URLs
 * are rewritten to point at it. call starts a request and pumps the main looper until its listener
 * fires, then returns either the parsed array or the exception. The tests check parsing, the
 * wrapping of an error status, and the token refresh that follows a 401.
 */
package com.rallato.pool.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkError;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.model.object.pool.StatusMessage;
import com.rallato.pool.sdk.factories.JsonParserFactory;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.springframework.web.client.HttpClientErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ApiRequest against a server on 127.0.0.1: answers reach the listeners on the main thread, an
 * error status arrives as NetworkError(HttpClientErrorException), and a 401 is followed by one
 * token refresh and one retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class ApiRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Holds the body of the last token request, so the refresh test can check which refresh token
     * was sent.
     */
    private final AtomicReference<String> refreshBody = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each context matches its path as a prefix and answers JSON with a fixed status.
        server.createContext("/status", exchange -> answer(exchange, 200, "[{\"id\":3,\"message\":\"Bienvenue\"}]"));
        server.createContext("/conflict", exchange -> answer(exchange, 409, "{}"));
        server.createContext("/secured", exchange -> {
            // Only the exact header "Bearer fresh", the token that /oauth/token hands out, gets
            // 200 and a list. Anything else, including no header, gets 401.
            boolean fresh = "Bearer fresh".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            answer(exchange, fresh ? 200 : 401, fresh ? "[{\"id\":1,\"message\":\"ok\"}]" : "{}");
        });
        server.createContext("/oauth/token", exchange -> {
            // The body is recorded before answering, so the test can read it once call returns.
            refreshBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"access_token\":\"fresh\",\"refresh_token\":\"r2\",\"token_type\":\"Bearer\"}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // The development configuration, its data sources pointed at this server.
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open("config-staging.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("http://127\\.0\\.0\\.1:\\d+", base);
            // The decoded configuration replaces whatever DataManager held, before any request is
            // built.
            DataManager.getInstance().setConfiguration(
                    JsonParserFactory.INSTANCE.getDefault().decodeFromString(Configuration.Companion.serializer(), json));
        }
    }

    @After
    public void tearDown() {
        // Stops at once, giving open exchanges no time to finish.
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The exact body length is sent, which fixes the response length; closing the stream ends
        // the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Sends the request and runs the main looper until a listener is called.
     */
    private static Object call(ApiRequest<StatusMessage[]> request) throws InterruptedException {
        // Success and failure share one reference, so the caller tells them apart by the type of
        // the result.
        final AtomicReference<Object> result = new AtomicReference<>();
        request.addListener(new ApiRequest.Callback<StatusMessage[]>() {
            @Override
            public void success(StatusMessage[] messages) {
                // Fails the test if the answer is delivered off the main thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                result.set(messages);
            }

            @Override
            public void error(Exception exception) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                result.set(exception);
            }
        });
        // start must report true; the answer then comes in through the listener.
        assertTrue(request.start());
        // Polls for at most 10 s of real time, running due main-looper tasks every 10 ms. On
        // timeout null is returned, and the test's cast or assertion then fails.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void answerIsParsedIntoTheResponseType() throws Exception {
        Object result = call(new ApiRequest<>(null, StatusMessage[].class, base + "/status", ApiRequest.TypeDataSend.NOTHING));

        StatusMessage[] messages = (StatusMessage[]) result;
        // The JSON fields id and message come back as statusId and statusMessage: 3 and
        // "Bienvenue".
        assertEquals(3, messages[0].getStatusId());
        assertEquals("Bienvenue", messages[0].getStatusMessage());
    }

    @Test
    public void errorStatusReachesTheListenerAsNetworkErrorWithItsStatus() throws Exception {
        Object result = call(new ApiRequest<>(null, StatusMessage[].class, base + "/conflict", ApiRequest.TypeDataSend.NOTHING));

        assertTrue(result instanceof NetworkError);
        // The status survives inside the cause: the 409 sent by /conflict is read back from the
        // HttpClientErrorException.
        assertEquals(409, ((HttpClientErrorException) ((NetworkError) result).getCause()).getStatusCode().value());
    }

    @Test
    public void unauthorizedRequestRefreshesTheTokenAndIsSentAgain() throws Exception {
        // The type is set so the retried header can read exactly "Bearer fresh". "stale" makes the
        // first call get 401, and "r1" is the refresh token expected in the refresh body.
        DataManager.getInstance().setUserSecurityTokenType("Bearer");
        DataManager.getInstance().setUserSecurityToken("stale");
        DataManager.getInstance().setUserSecurityRefreshToken("r1");
        ApiRequest<StatusMessage[]> request = new ApiRequest<>(null, StatusMessage[].class, base + "/secured", ApiRequest.TypeDataSend.NOTHING);
        // The request is flagged as needing the user token, so it works with the tokens stored
        // above.
        request.setNeedUserToken(true);

        Object result = call(request);

        assertEquals("ok", ((StatusMessage[]) result)[0].getStatusMessage());
        // The refresh must have sent r1, and the answer's "fresh" and "r2" must now be stored in
        // place of "stale" and "r1".
        assertTrue(refreshBody.get().contains("\"refresh_token\":\"r1\""));
        assertEquals("fresh", DataManager.getInstance().getUserSecurityToken());
        assertEquals("r2", DataManager.getInstance().getUserSecurityRefreshToken());
    }
}
