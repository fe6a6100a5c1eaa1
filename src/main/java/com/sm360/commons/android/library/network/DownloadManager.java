package com.sm360.commons.android.library.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpringAndroidSpiceService;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.sm360.commons.android.library.LogU;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Static entry point for RoboSpice requests: configuration, network checks, HTTP status tests, and
 * synchronous or asynchronous execution.
 */
public class DownloadManager {

    public static final String TAG = DownloadManager.class.getSimpleName();

    public static boolean ENABLE_DEBUG_WEBSERVICE_DELAY = false;
    public static boolean ENABLE_DEBUG_ROBOSPICE = false;
    public static String CACHE_PREFIX = "";

    private static boolean isTestEnvironment = false;

    private static Class<? extends SpringAndroidSpiceService> spiceServiceClass;

    //Need be init the first time
    public static void init(Class<? extends SpringAndroidSpiceService> spiceServiceClass, String cachePrefix, boolean enableDebugWebserviceDelay, boolean enableDebugRobospice) {
        // Call before building requests, because CACHE_PREFIX is read when a request's cache key
        // is made. Without a service class, prepareJsonSpiceManager returns null.
        CACHE_PREFIX = cachePrefix;
        ENABLE_DEBUG_WEBSERVICE_DELAY = enableDebugWebserviceDelay;
        ENABLE_DEBUG_ROBOSPICE = enableDebugRobospice;
        DownloadManager.spiceServiceClass = spiceServiceClass;
    }

    /**
     * Check if network is available
     *
     * @param context The current context
     * @return true if the network is available
     */
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Check if network is available for network and use wifi only
     *
     * @param context The current context
     * @return true if the network by wifi is available
     */
    public static boolean isNetworkAvailableByWifi(final Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Get the network connected type
     *
     * @param context The current context
     * @return -1 if not connected, 0 mobile, 1 wifi... see official android doc for more info
     */
    public static int getNetworkConnectedType(final Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // Returns a ConnectivityManager TYPE_ constant such as TYPE_MOBILE or TYPE_WIFI, or -1
        // when nothing is connected.
        int connectedType = -1;
        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo.getType();
        }
        return connectedType;
    }

    /**
     * Check if a spice exception is a 401 HTTP Error Status
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 401 HTTP Error Status else false
     */
    public static boolean is401HTTPErrorStatus(final SpiceException spiceException) {
        // These checks match only client errors wrapped in a NetworkException whose cause is an
        // HttpClientErrorException. Server errors and other failures give false.
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode() == HttpStatus.UNAUTHORIZED;
    }

    /**
     * Check if a spice exception is a 403 HTTP Error Status
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 403 HTTP Error Status else false
     */
    public static boolean is403HTTPErrorStatus(final SpiceException spiceException) {
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode() == HttpStatus.FORBIDDEN;
    }

    /**
     * Check if a spice exception is a 404 HTTP Error Status:
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 404 HTTP Error Status else false
     */
    public static boolean is404HTTPErrorStatus(final SpiceException spiceException) {
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode() == HttpStatus.NOT_FOUND;
    }

    /**
     * Check if a spice exception is a 408 HTTP Error Status: Too long timeout
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 408 HTTP Error Status else false
     */
    public static boolean is408HTTPErrorStatus(final SpiceException spiceException) {
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode() == HttpStatus.REQUEST_TIMEOUT;
    }

    /**
     * Check if a spice exception is a 429 HTTP Error Status: Too many requests
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 429 HTTP Error Status else false
     */
    public static boolean is429HTTPErrorStatus(final SpiceException spiceException) {
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode() == HttpStatus.TOO_MANY_REQUESTS;
    }

    /**
     * Check if a spice exception is a 409 HTTP Error Status
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 409 HTTP Error Status else false
     */
    public static boolean is409HTTPErrorStatus(final SpiceException spiceException) {
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode().value() == 409;
    }

    /**
     * Check if a spice exception is a 422 HTTP Error Status
     *
     * @param spiceException SpiceException
     * @return true if the exception is a 422 HTTP Error Status else false
     */
    public static boolean is422HttpErrorStatus(final SpiceException spiceException) {
        return spiceException instanceof NetworkException && spiceException.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) spiceException.getCause()).getStatusCode().value() == 422;
    }

    public static boolean isTestEnvironment() {
        return isTestEnvironment;
    }

    public static void setTestEnvironment(boolean testEnvironment) {
        DownloadManager.isTestEnvironment = testEnvironment;
    }

    /**
     * Prepare the json {@link SpiceManager} (start it!)
     *
     * @param context The current context when it was called
     * @return The instance of a {@link SpiceManager}
     */
    public static SpiceManager prepareJsonSpiceManager(final Context context) {
        SpiceManager spiceManager = null;
        // In a test environment no manager is created and null is returned; requests then run
        // synchronously without one.
        if (!isTestEnvironment() && spiceServiceClass != null) {
            spiceManager = new SpiceManager(spiceServiceClass);
            spiceManager.start(context);
        }
        return spiceManager;
    }

    //Process the pending request. This method doesn't connect to the server
    public static void performPendingRequest(final SpiceManager spiceManager, final Class returnClass, final String requestCacheKey, final RequestListener requestListener) {
        spiceManager.addListenerIfPending(returnClass, requestCacheKey, requestListener);
        // A maximum age of 0 is RoboSpice's ALWAYS_RETURNED, so cached data is delivered whatever
        // its age.
        spiceManager.getFromCache(returnClass, requestCacheKey, 0L, requestListener);
    }

    /**
     * Perform a web request without the use the cache
     *
     * @param spiceManager   spice manager
     * @param context        the current context
     * @param request        the request to perform
     * @param requestListener the request listener
     * @return <code>true</code> if started without any error, <code>false</code> otherwise
     */
    public static boolean performRequestWithoutCache(final SpiceManager spiceManager, final Context context, final DefaultDataRequest request, final RequestListener requestListener) {
        // No cache key is passed to the manager, so the result is neither read from nor written to
        // the cache.
        return performRequest(spiceManager, context, request, 0L, false, requestListener);
    }

    /**
     * Perform a web request with the use the cache
     *
     * @param spiceManager         spice manager
     * @param context              the current context
     * @param request              the request to perform
     * @param cacheExpiryDuration  validity duration of the cache in milliseconds
     * @param requestListener the request listener
     * @return <code>true</code> if started without any error, <code>false</code> otherwise
     */
    public static boolean performRequest(final SpiceManager spiceManager,
                                         final Context context,
                                         final DefaultDataRequest request,
                                         final long cacheExpiryDuration,
                                         final RequestListener requestListener) {
        return performRequest(spiceManager, context, request, cacheExpiryDuration, true, requestListener);
    }

    public static boolean performRequest(final SpiceManager spiceManager,
                                         final Context context,
                                         final DefaultDataRequest request,
                                         final long cacheExpiryDuration,
                                         final boolean cacheEnabled,
                                         final RequestListener requestListener) {
        try {
            // The token is updated here, before dispatch, and only when the listener is a
            // RequestListenerWithSecurity.
            if (requestListener instanceof RequestListenerWithSecurity) {
                //Update the token if listener needs authentication
                request.updateSessionToken();
            }

            if (isTestEnvironment()) {
                LogU.i(TAG, "TEST: FORCE SYNCHRONOUS CALL");
                performRequestSynchronous(request, requestListener);
            } else {
                performRequestAsynchronous(spiceManager, context, request, cacheExpiryDuration, cacheEnabled, requestListener);
            }
        } catch (Exception e) {
            // In tests a SpiceException is reported through the listener and still counts as
            // started; anything else returns false. Errors from the asynchronous path, and network
            // errors from the synchronous path, have already reached the listener before being rethrown.
            if (isTestEnvironment() && requestListener != null && e instanceof SpiceException) {
                if (!(e instanceof NetworkException)) {
                    requestListener.onRequestFailure((SpiceException) e);
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Perform a synchronous web request without a request listener. Useful for test
     *
     * @param request the request to perform
     * @throws Exception if something wrong happens
     */
    public static Object performRequestSynchronous(final DefaultDataRequest request) throws Exception {
        return performRequestSynchronous(request, null);
    }

    /**
     * Perform a synchronous web request with a request listener
     *
     * @param request the request to perform
     * @param requestListener the request listener
     * @throws Exception if something wrong happens
     */
    public static Object performRequestSynchronous(final DefaultDataRequest request, final RequestListener requestListener) throws Exception {

        if (request == null) {
            LogU.e(TAG, "Can't perform request. Request is null");
            SpiceException spiceException = new SpiceException("Can't perform request. Request is null");
            throw spiceException;
        }

        LogU.i(TAG, "NETWORK START (SYNCHRONE) - [" + request.getHttpMethod() + "] url= " + request.getUrl());

        Object result = null;

        // A new service instance is made on each call only to get its RestTemplate, so init must
        // have set the service class first.
        SpringAndroidSpiceService pr = spiceServiceClass.newInstance();
        RestTemplate restTemplate = pr.createRestTemplate();
        if (isTestEnvironment()) {
            // Tests swap in the HttpComponents request factory.
            HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
            restTemplate.setRequestFactory(requestFactory);
        }

        request.setRestTemplate(restTemplate);

        NetworkException exception = null;

        do {
            try {
                // Attempts repeat until success or the retry count reaches 0, with exception
                // holding the last failure. If the count is already 0 before the first try,
                // nothing is loaded and success is reported with a null result.
                if (request.getRetryPolicy() == null || request.getRetryPolicy().getRetryCount() > 0) {
                    result = request.loadDataFromNetwork();

                    //Everything OK
                    exception = null;
                    break;
                } else {
                    break;
                }
            } catch (Exception e) {
                exception = new NetworkException("Exception occurred during invocation of web service.", e);
                // The policy decides how many attempts remain; see DefaultDataRequest for the
                // per-status handling.
                if (request.getRetryPolicy() != null) {
                    request.getRetryPolicy().retry(exception);
                }
            }
        } while (request.getRetryPolicy() != null);

        // The listener hears the outcome before the exception is rethrown to the caller.
        if (exception != null) {
            if (requestListener != null) {
                requestListener.onRequestFailure(exception);
            }
            throw exception;
        } else {
            if (requestListener != null) {
                requestListener.onRequestSuccess(result);
            }
        }

        return result;

    }

    /**
     * Perform an asynchronous web request with a request listener
     *
     * @param spiceManager         spice manager
     * @param context              context
     * @param request              the request to perform
     * @param cacheExpiryDuration  validity duration of the cache in milliseconds
     * @param cacheEnabled         the cache is enabled
     * @param requestListener the request listener
     * @throws Exception if something wrong happens
     */
    public static void performRequestAsynchronous(final SpiceManager spiceManager,
                                                  final Context context,
                                                  final DefaultDataRequest request,
                                                  final long cacheExpiryDuration,
                                                  final boolean cacheEnabled,
                                                  final RequestListener requestListener) throws Exception {

        // Each failure here is both reported to the listener and thrown, so the listener already
        // knows when the exception reaches the caller.
        if (spiceManager == null) {
            LogU.e(TAG, "Can't perform request. No spice manager.");
            SpiceException spiceException = new SpiceException("Can't perform request. No spice manager.");
            if (requestListener != null) {
                requestListener.onRequestFailure(spiceException);
            }
            throw spiceException;
        }

        if (request == null) {
            LogU.e(TAG, "Can't perform request. Request is null");
            SpiceException spiceException = new SpiceException("Can't perform request. Request is null");
            if (requestListener != null) {
                requestListener.onRequestFailure(spiceException);
            }
            throw spiceException;
        }

        // A no-op listener replaces null, so the manager calls below always receive one.
        RequestListener finalRequestListener = (requestListener == null ? new RequestListener() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(Object o) {
            }
        } : requestListener);

        if (cacheEnabled) {
            String requestCacheKey = request.getCacheKey();
            // Offline, the cache is read with age 0, returning cached data whatever its age;
            // cacheExpiryDuration is not used.
            if (!isNetworkAvailable(context)) {
                LogU.i(TAG, "NETWORK START (cache enabled) no network > try to use cache");
                LogU.i(TAG, "requestCacheKey=" + requestCacheKey + " | cacheExpiryDuration=" + cacheExpiryDuration);

                spiceManager.getFromCache(request.getResultType(), requestCacheKey, 0L, finalRequestListener);
            } else {
                LogU.i(TAG, "NETWORK START (cache enabled) - [" + request.getHttpMethod() + "] url= " + request.getUrl());
                LogU.i(TAG, "requestCacheKey=" + requestCacheKey + " | cacheExpiryDuration=" + cacheExpiryDuration);
                // Online, RoboSpice uses the cache key and cacheExpiryDuration to choose between
                // cached data and a network call.
                spiceManager.execute(request, requestCacheKey, cacheExpiryDuration, finalRequestListener);
            }

        } else {
            LogU.i(TAG, "NETWORK START (cache disabled) - [" + request.getHttpMethod() + "] url= " + request.getUrl());
            spiceManager.execute(request, finalRequestListener);
        }
    }

    /**
     * Convert the request progress to an debug string
     *
     * @param requestProgress request progress
     * @return debug string
     */
    public static String convertProgressToString(final RequestProgress requestProgress) {
        String log = "";
        // Statuses not listed give an empty string.
        switch (requestProgress.getStatus()) {
            case READING_FROM_CACHE:
                log += "? cache -->";
                break;
            case LOADING_FROM_NETWORK:
                log += "^ network ^";
                break;
            case WRITING_TO_CACHE:
                log += "--> cache";
                break;
            case COMPLETE:
                log += "x complete x";
                break;
            case PENDING:
                log += "x pending x";
                break;
        }
        return log;
    }
}
