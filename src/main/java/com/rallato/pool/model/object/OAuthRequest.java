/*
 * Request body for the OAuth token endpoint, mapped to the same snake_case names for both Jackson
 * and Gson. One constructor builds a signed grant from a user id and timestamp; the other builds a
 * grant that carries a refresh token. Fields that a constructor does not set stay null.
 */
package com.rallato.pool.model.object;

import android.util.Log;

import com.evtara.media.um.jwt.Base64Coder;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuthRequest class data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthRequest {
    @JsonProperty("grant_type")
    @SerializedName("grant_type")
    private String grantType;

    @JsonProperty("client_id")
    @SerializedName("client_id")
    private String clientId;

    @JsonProperty("uid")
    @SerializedName("uid")
    private String uid;

    @JsonProperty("timestamp")
    @SerializedName("timestamp")
    private String timestamp;

    @JsonProperty("signature")
    @SerializedName("signature")
    private String signature;

    @JsonProperty("refresh_token")
    @SerializedName("refresh_token")
    private String refreshToken;


    public OAuthRequest() {
    }

    /**
     * Builds a signed request for a user id and timestamp.
     */
    public OAuthRequest(String grantType, String clientID, String uid, String timestamp) {
        this.grantType = grantType;
        this.clientId = clientID;
        this.uid = uid;
        this.timestamp = timestamp;
        // Must run after timestamp and uid are assigned, because the signature is computed from
        // them; run earlier, the message signed would be "null_null".
        this.signature = createHmacSignature("APP_SECRET_PLACEHOLDER");
    }

    /**
     * Builds a request carrying a refresh token.
     */
    public OAuthRequest(String grantType, String clientID, String refreshToken) {
        // uid, timestamp and signature stay null on this path.
        this.grantType = grantType;
        this.clientId = clientID;
        this.refreshToken = refreshToken;
    }

    /**
     * Computes HMAC-SHA1 over "timestamp_uid" with the Base64-decoded secret as key and returns
     * the MAC Base64-encoded; for timestamp "100" and uid "42" the message is "100_42". Any
     * exception is logged and gives null.
     */
    private String createHmacSignature(String appSecret) {
        try {
            String token = this.timestamp + "_" + this.uid;

            SecretKeySpec signingKey = new SecretKeySpec(Base64Coder.Companion.decodeToBytes(appSecret), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(token.getBytes(StandardCharsets.UTF_8));

            return Base64Coder.Companion.encode(rawHmac);

        } catch (Exception e) {
            Log.e(OAuthRequest.class.getSimpleName(), e.getMessage());
        }

        return null;
    }
}
