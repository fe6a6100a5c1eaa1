package com.evtara.media.um.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evtara.media.um.jwt.JWT;
import com.evtara.media.um.jwt.impl.JWTParserImpl;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/** The sign-in stand-in's token rules, its tokens read by the module's own JWT parser. */
public class SignInServerTokenTest {
    private static final String USER = "marie.tremblay@example.com";
    // What the module sends for brand "rds" on Android: Basic base64("rds-android:default").
    private static final String CLIENT = "Basic cmRzLWFuZHJvaWQ6ZGVmYXVsdA==";

    private final HttpClient http = HttpClient.newHttpClient();
    private final ObjectMapper json = new ObjectMapper();
    private SignInServer server;

    @Before
    public void start() throws Exception {
        server = new SignInServer(0);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tokensAreIssuedCheckedRotatedAndEnded() throws Exception {
        assertEquals(400, login("grant_type=password&username=" + USER + "&password=wrong").statusCode());

        JsonNode first = json.readTree(login("grant_type=password&username=" + USER + "&password=" + enc("Poolside#2024")).body());
        JWT jwt = new JWTParserImpl().parse(first.get("access_token").asText());
        JsonNode payload = json.readTree(jwt.getPayload());
        assertEquals("ACTIVE", payload.at("/account/status").asText());
        assertEquals("REGULAR_USER", payload.at("/authorities/0").asText());
        assertEquals(200, profile(first).statusCode());

        // An access token the server no longer honours gets 401; the refresh token gives a new pair once.
        server.expireAccessTokens(USER);
        assertEquals(401, profile(first).statusCode());
        HttpResponse<String> refreshed = login("grant_type=refresh_token&refresh_token=" + enc(first.get("refresh_token").asText()));
        JsonNode second = json.readTree(refreshed.body());
        assertNotEquals(first.get("refresh_token"), second.get("refresh_token"));
        assertEquals(200, profile(second).statusCode());
        assertEquals("Roy", server.account(USER).get("lastName"));
        assertEquals(400, login("grant_type=refresh_token&refresh_token=" + enc(first.get("refresh_token").asText())).statusCode());

        server.endSessions(USER);
        assertEquals(401, profile(second).statusCode());
        assertEquals(400, login("grant_type=refresh_token&refresh_token=" + enc(second.get("refresh_token").asText())).statusCode());
    }

    private HttpResponse<String> login(String form) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/login/v2.1"))
                .header("Authorization", CLIENT)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private HttpResponse<String> profile(JsonNode tokens) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/account/v1.1"))
                .header("Authorization", "Bearer " + tokens.get("access_token").asText())
                .header("Content-Type", "application/json")
                .method("PATCH", HttpRequest.BodyPublishers.ofString(
                        "{\"firstName\":\"Marie\",\"lastName\":\"Roy\",\"phoneNumber\":\"5145550123\"}"))
                .build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
