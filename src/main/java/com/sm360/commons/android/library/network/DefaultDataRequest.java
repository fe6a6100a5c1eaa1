/*
 * Describes one REST call that RoboSpice runs through a Spring RestTemplate: its URL, method,
 * body, headers, optional session token and the cache key its result is stored under. Every
 * constructor chains to the seven-argument one, which trims the URL, derives the cache key and
 * installs a retry policy. loadDataFromNetwork builds the URI, lets subclasses add headers through
 * updateHeaders, exchanges the request and returns the response body. Subclasses plug in
 * authentication through updateSessionToken, which DownloadManager calls before a request whose
 * listener is a RequestListenerWithSecurity, and refreshTokens, which the retry policy calls on a
 * 403 when a session token is set.
 */
package com.sm360.commons.android.library.network;

import android.net.Uri;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.sm360.commons.android.library.LogU;
import com.sm360.commons.android.library.Utils;

import java.net.URI;
import java.security.NoSuchAlgorithmException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

public class DefaultDataRequest<T> extends SpringAndroidSpiceRequest<T> {

    public static final String TAG = "DefaultDataRequest";

    private String url;
    private String cacheKey;
    /**
     * Stays null unless a token is passed in or set later; the retry policy only tries
     * refreshTokens while it is non-null.
     */
    private String sessionToken;
    private Object dataToSend;
    private HttpMethod httpMethod;
    private HttpHeaders httpHeaders;

    private boolean sessionTokenRefreshed = false;

    public enum HttpMethod {
        GET,
        POST,
        DELETE,
        PUT,
        HEAD,
        PATCH
    }

    /**
     * Base implementation for every request
     *
     * @param resultType    type of result
     * @param url           URL of the request
     */
    public DefaultDataRequest(Class<T> resultType, final String url) {
        // Defaults to GET with no body, headers or session token, and a cache key derived from the
        // URL.
        this(resultType, url, HttpMethod.GET, null, null, null);
    }

    public DefaultDataRequest(Class<T> resultType, final String url, final HttpMethod httpMethod, final Object dataToSend, final HttpHeaders httpHeaders, final String sessionToken) {
        this(resultType, url, httpMethod, dataToSend, null, httpHeaders, sessionToken);
    }

    public DefaultDataRequest(Class<T> resultType, final String url, final HttpMethod httpMethod, final Object dataToSend) {
        this(resultType, url, httpMethod, dataToSend, null, null, null);
    }

    public DefaultDataRequest(Class<T> resultType, final String url, final HttpMethod httpMethod, final Object dataToSend, final String sessionToken) {
        this(resultType, url, httpMethod, dataToSend, null, null, sessionToken);
    }

    /**
     * Base implementation for every request
     *
     * @param resultType    type of result
     * @param url           URL of the request
     * @param httpMethod    HTTP method type
     * @param dataToSend    Data to send to the webservice if POST, PUT or PATCH request
     * @param cacheKey      Cache key to be used for this request or null to use the URL
     * @param httpHeaders   The HTTP headers
     * @param sessionToken  The initial session token to use. It will be refreshed if a 403 HTTP Error is found
     */
    public DefaultDataRequest(Class<T> resultType, final String url, final HttpMethod httpMethod, final Object dataToSend, String cacheKey, final HttpHeaders httpHeaders, final String sessionToken) {
        super(resultType);

        // A null URL is logged and the constructor returns early, so every other field keeps its
        // default (including a null cache key) and no custom retry policy is installed.
        if (url == null) {
            LogU.e(TAG, "Try to download a null url.");
            return;
        }

        // Only the stored URL is trimmed; the cache key below hashes the untrimmed argument, so
        // URLs differing only in surrounding spaces get different keys.
        this.url = url.trim();
        this.httpMethod = httpMethod;
        this.dataToSend = dataToSend;
        this.httpHeaders = httpHeaders;
        if (sessionToken != null) {
            this.sessionToken = sessionToken;
        }

        setRetryPolicy(new DefaultRetryPolicy() {

            @Override
            public void retry(SpiceException e) {
                // Three outcomes. A 403 with a session token calls refreshTokens, and on success
                // leaves the retry count untouched so the request can run again. A 404, 408 or 429
                // spends one retry. Anything else, including a 403 whose refresh fails or a 403
                // with no token, drains the count.
                boolean doRetry = true;
                if (DefaultDataRequest.this.sessionToken != null && DownloadManager.is403HTTPErrorStatus(e)) {
                    boolean refreshed = refreshTokens();
                    if (refreshed) {
                        doRetry = false;
                    }
                } else if (DownloadManager.is404HTTPErrorStatus(e) || DownloadManager.is408HTTPErrorStatus(e) || DownloadManager.is429HTTPErrorStatus(e)) {
                    doRetry = false;
                    super.retry(e);
                }
                // Otherwise use up all remaining retries
                if (doRetry) {
                    // Each super.retry call lowers the count by one, so the loop runs until it
                    // drops below zero: a count of 3 gives four calls, ending at -1.
                    // DownloadManager's synchronous loop then stops, because it only retries while
                    // the count is above zero.
                    while (getRetryCount() >= 0) {
                        super.retry(e);
                    }
                }
            }
        });

        try {
            if (cacheKey != null) {
                this.cacheKey = cacheKey;
            } else {
                // Without an explicit key, the key is CACHE_PREFIX followed by the MD5 of the URL
                // bytes, so requests to the same URL share cached results whatever their method or
                // body.
                this.cacheKey = DownloadManager.CACHE_PREFIX + Utils.md5(url.getBytes());
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the cache key stays null.
            LogU.e(TAG, "Can't create the cache key", e);
        }
    }

    @Override
    public T loadDataFromNetwork() throws Exception {

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        String completeUrl = uriBuilder.build().toString();
        URI uri = new URI(completeUrl);

        // The debug flag set through DownloadManager.init adds a fixed one-second pause before
        // each network call.
        if (DownloadManager.ENABLE_DEBUG_WEBSERVICE_DELAY) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogU.e(TAG, "DEBUG timer exception", e);
            }
        }

        // Headers are created lazily and kept in the field, so anything updateHeaders adds stays
        // on this request for later calls and retries.
        if (httpHeaders == null) {
            httpHeaders = new HttpHeaders();
        }

        //customize headers
        updateHeaders(httpHeaders);

        // A null dataToSend gives an entity with no body, as used for GET.
        HttpEntity<?> httpEntity = new HttpEntity<>(dataToSend, httpHeaders);

        // PATCH is sent as POST by the conversion, and the response body is deserialized into the
        // request's result type.
        ResponseEntity<T> responseEntity = getRestTemplate().exchange(uri, convertCostumHttpToSpringHttp(getHttpMethod()), httpEntity, getResultType());
        return responseEntity.getBody();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    protected void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isSessionTokenRefreshed() {
        return sessionTokenRefreshed;
    }

    public void setSessionTokenRefreshed(boolean sessionTokenRefreshed) {
        this.sessionTokenRefreshed = sessionTokenRefreshed;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Object getDataToSend() {
        return dataToSend;
    }

    public void setDataToSend(Object dataToSend) {
        this.dataToSend = dataToSend;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public HttpHeaders getHttpHeaders() {
        return httpHeaders;
    }

    public void setHttpHeaders(HttpHeaders httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    /**
     * Maps the request's own method enum to Spring's. PATCH becomes POST; a null method logs an
     * error and returns null.
     */
    private org.springframework.http.HttpMethod convertCostumHttpToSpringHttp(HttpMethod httpMethod) {
        if (httpMethod == HttpMethod.GET) {
            return org.springframework.http.HttpMethod.GET;
        }

        if (httpMethod == HttpMethod.POST) {
            return org.springframework.http.HttpMethod.POST;
        }

        if (httpMethod == HttpMethod.PUT) {
            return org.springframework.http.HttpMethod.PUT;
        }

        if (httpMethod == HttpMethod.HEAD) {
            return org.springframework.http.HttpMethod.HEAD;
        }

        if (httpMethod == HttpMethod.DELETE) {
            return org.springframework.http.HttpMethod.DELETE;
        }

        if (httpMethod == HttpMethod.PATCH) {
            LogU.v(TAG, "Replace PATCH by POST");
            return org.springframework.http.HttpMethod.POST;
        }

        LogU.e(TAG, "Http method not recognized: " + httpMethod);

        return null;
    }

    //Customise headers per request
    public void updateHeaders(final HttpHeaders httpHeaders) {
    }

    //Called before the request is performed when its listener needs authentication
    public void updateSessionToken() {
    }

    //Called on a 403 error when a session token exists
    public boolean refreshTokens() {
        // The default reports no refresh, so a 403 drains every remaining retry. A subclass
        // returns true after getting a new token to keep the remaining retries.
        return false;
    }
}
