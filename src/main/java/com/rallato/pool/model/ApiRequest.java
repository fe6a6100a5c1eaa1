/*
 * Wraps one back-end call. The caller sets the URL, method, body kind, headers, cache time and
 * listeners, then calls start, which serializes the body once and queues a VolleyRequest on the
 * app-wide queue. The inner request builds its headers, including the user token, when Volley
 * performs it; it parses a non-empty answer into responseType with the shared mapper and hands the
 * result to every listener. Failures go through send's error listener, which may refresh the token
 * on a worker thread and resend the same body once before deliverError wraps the status. The
 * method, URL and cache time are read when the request is built in start, so they must be set
 * first.
 */
package com.rallato.pool.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.model.api.SecurityAPI;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of the pool back-end through Volley, bodies and answers in JSON (Jackson). Listeners are
 * called on the main thread. An answer with an HTTP error status reaches them as a NetworkError
 * whose cause is an HttpClientErrorException (4xx) or HttpServerErrorException (5xx) of that
 * status; a request that needs the user token is, on 401 or 403, sent once more after a token
 * refresh.
 */
public class ApiRequest<T> {
    public static final String TAG = ApiRequest.class.getSimpleName();
    /**
     * Each attempt times out after 15000 ms, and the retry policy allows no extra attempts.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * Shared by every request; unknown JSON properties are ignored rather than failing the parse.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static RequestQueue requestQueue;

    public enum TypeDataSend {
        NOTHING,
        JSON,
        BYTE_ARRAY
    }

    /**
     * success may receive null when the answer has an empty body.
     */
    public interface Callback<T> {
        void success(T result);

        void error(Exception exception);
    }

    private final Context context;
    private final Class<T> responseType;
    private final String url;
    private final TypeDataSend typeDataSend;
    private final List<Callback<T>> listeners = new ArrayList<>();
    /**
     * Calling addHeader with a name already present replaces its value.
     */
    private final Map<String, String> headers = new HashMap<>();
    private long timeCacheInMilli;
    private int httpMethod = Request.Method.GET;
    private Object jsonRequest;
    private byte[] bytes;
    private boolean needUserToken;

    /**
     * @param context may be null: the application's is used then
     */
    public ApiRequest(Context context, Class<T> responseType, String url, TypeDataSend typeDataSend) {
        this.context = context;
        this.responseType = responseType;
        this.url = url;
        this.typeDataSend = typeDataSend;
    }

    /**
     * The one queue of the app, on the application context.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Guarded by the static lock, so two first callers cannot build two queues.
        if (requestQueue == null) {
            // Built by hand: Volley.newRequestQueue also links the legacy Apache HTTP stack.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // The queue is started only once, here; requests added later are handled by its
            // dispatcher threads.
            requestQueue.start();
        }
        return requestQueue;
    }

    public void addListener(Callback<T> listener) {
        listeners.add(listener);
    }

    /**
     * How long a GET answer is served from the cache; 0 for never.
     */
    public void setTimeCacheInMilli(long timeCacheInMilli) {
        this.timeCacheInMilli = timeCacheInMilli;
    }

    /**
     * A Volley Request.Method code; GET by default.
     */
    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setJsonRequest(Object jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setNeedUserToken(boolean needUserToken) {
        this.needUserToken = needUserToken;
    }

    /**
     * @return false if the request could not be sent: then no listener is ever called
     */
    public boolean start() {
        // A null context falls back to the application context; if both are missing, or url is
        // null, nothing is queued.
        Context appContext = context != null ? context : ApplicationManager.applicationContext;
        if (appContext == null || url == null) {
            return false;
        }
        final byte[] body;
        try {
            // Serialized once here and reused by the retry after a token refresh.
            body = getBody();
        } catch (JsonProcessingException e) {
            LogU.e(TAG, e);
            return false;
        }
        // Only requests that need the user token may retry on an auth failure.
        send(getRequestQueue(appContext), body, needUserToken);
        return true;
    }

    private byte[] getBody() throws JsonProcessingException {
        switch (typeDataSend) {
            case JSON:
                // JSON with no object set, like NOTHING, sends no body.
                return jsonRequest != null ? MAPPER.writeValueAsBytes(jsonRequest) : null;
            case BYTE_ARRAY:
                return bytes;
            default:
                return null;
        }
    }

    private void send(final RequestQueue queue, final byte[] body, final boolean refreshOnAuthFailure) {
        queue.add(new VolleyRequest(body, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // The retry is sent with refreshOnAuthFailure false, so a second 401 or 403 goes
                // to deliverError instead of looping.
                if (refreshOnAuthFailure && isAuthFailure(error)) {
                    // refreshTokenSynchronous waits for an answer that Volley delivers on the main
                    // thread, so it runs on its own thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The resent request reads the token from DataManager again in
                            // getHeaders when Volley performs it.
                            if (SecurityAPI.refreshTokenSynchronous(queue)) {
                                send(queue, body, false);
                            } else {
                                // A failed refresh reports the original auth error, posted to the
                                // main thread like the other callbacks.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        deliverError(error);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    deliverError(error);
                }
            }
        }));
    }

    private static boolean isAuthFailure(VolleyError error) {
        return error.networkResponse != null
                && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 403);
    }

    private void deliverError(VolleyError error) {
        Exception exception = error;
        // Example: a 404 becomes a NetworkError caused by HttpClientErrorException(NOT_FOUND), and
        // a 503 gives an HttpServerErrorException. An error with no response, such as a timeout,
        // is passed on unchanged.
        if (error.networkResponse != null && error.networkResponse.statusCode >= 400) {
            try {
                // valueOf throws IllegalArgumentException for a code the HttpStatus enum lacks,
                // which is caught below.
                HttpStatus status = HttpStatus.valueOf(error.networkResponse.statusCode);
                NetworkError networkError = new NetworkError(error.networkResponse);
                networkError.initCause(status.value() < 500
                        ? new HttpClientErrorException(status) : new HttpServerErrorException(status));
                exception = networkError;
            } catch (IllegalArgumentException e) {
                // A status Spring does not know stays as Volley gave it.
            }
        }
        // Every listener gets the same exception, in the order the listeners were added.
        for (Callback<T> listener : listeners) {
            listener.error(exception);
        }
    }

    private class VolleyRequest extends Request<T> {
        private final byte[] body;

        VolleyRequest(byte[] body, Response.ErrorListener errorListener) {
            super(httpMethod, url, errorListener);
            this.body = body;
            // Only a GET with a positive cache time is stored in Volley's disk cache.
            setShouldCache(timeCacheInMilli > 0 && httpMethod == Method.GET);
            // The only retry is the one after a token refresh.
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> all = new HashMap<>(headers);
            // Content-Type is dropped from the header map because getBodyContentType supplies it.
            all.remove(CONTENT_TYPE);
            if (needUserToken) {
                DataManager dataManager = DataManager.getInstance();
                // The value is the token type, one space, then the token, both read from
                // DataManager each time headers are built.
                all.put("Authorization", dataManager.getUserSecurityTokenType() + " " + dataManager.getUserSecurityToken());
            }
            return all;
        }

        @Override
        public String getBodyContentType() {
            // A Content-Type set with addHeader wins over the default chosen from typeDataSend;
            // NOTHING falls to the JSON type.
            if (headers.containsKey(CONTENT_TYPE)) {
                return headers.get(CONTENT_TYPE);
            }
            return typeDataSend == TypeDataSend.BYTE_ARRAY ? "application/octet-stream" : "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry != null) {
                // Soft and hard expiry are both set to now plus timeCacheInMilli, whatever the
                // server's cache headers say. With 60000, the answer is served from cache for one
                // minute with no background refresh.
                entry.softTtl = entry.ttl = System.currentTimeMillis() + timeCacheInMilli;
            }
            if (response.data == null || response.data.length == 0) {
                // An empty body succeeds with a null result rather than a parse error.
                return Response.success(null, entry);
            }
            try {
                return Response.success(MAPPER.readValue(response.data, responseType), entry);
            } catch (IOException e) {
                // A Jackson failure (JsonProcessingException is an IOException) reaches the error
                // listener as a ParseError with no networkResponse. deliverError therefore passes
                // it through, and no token refresh is tried.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T result) {
            // Volley calls this on the main thread after a successful parse.
            for (Callback<T> listener : listeners) {
                listener.success(result);
            }
        }
    }
}
