/*
 * Static helpers start downloads from three data sources that the shared DataManager looks up by
 * the ids "pool", "injury" and "status". Each method wraps the caller's callback in an adapter.
 * The adapter receives the downloaded array, logs the outcome, and passes either a value or an
 * error on to the caller. If the data source is missing, the method logs it and returns false
 * without building a request. Otherwise it returns whatever request.start() reports, and the
 * results arrive later through the callback.
 */
package com.rallato.pool.model.api;

import android.content.Context;

import com.rallato.pool.LogU;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.configuration.DataSourceExtensionsKt;
import com.rallato.pool.model.object.pool.Injury;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pool.StatusMessage;
import com.rallato.pool.sdk.model.configuration.DataSource;
import com.sm360.commons.android.library.NullDownloadedObjectException;

import java.util.concurrent.TimeUnit;

public class PoolAPI {

    public static final String TAG = "PoolAPI";

    /**
     * Returns true only when the request has started. Passing useCache as false sets the cache
     * time to 0, while true reuses the data source's refresh rate as the cache time.
     */
    public static boolean getPoolInformation(Context context, final ApiRequest.Callback<Pool> requestListener, boolean useCache) {
        DataSource dataSource = DataManager.getInstance().getDataSourceById("pool");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("No datasource found for pool"));
            return false;
        }
        // Adapter that converts the array response into the single Pool the caller expects.
        ApiRequest.Callback<Pool[]> callback = new ApiRequest.Callback<Pool[]>() {
            @Override
            public void error(Exception e) {
                LogU.e(TAG, new Exception("FAIL get pool data", e));
                requestListener.error(e);
            }

            @Override
            public void success(Pool[] pools) {
                // A null or empty array counts as a failure. When several pools arrive, only the
                // first is forwarded and the rest are dropped.
                if (pools != null && pools.length > 0) {
                    LogU.d(TAG, "SUCCEED get pool data");
                    requestListener.success(pools[0]);
                } else {
                    // Routes through this adapter's own error method, so the failure is logged and
                    // forwarded to requestListener exactly as a network error would be.
                    error(new NullDownloadedObjectException("no pool data"));
                }
            }
        };
        LogU.d(TAG, "Start Download pool data ...");
        ApiRequest<Pool[]> request = new ApiRequest<>(context, Pool[].class, DataSourceExtensionsKt.formattedUrl(dataSource), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(callback);
        // The refresh rate is in milliseconds, the cache time too.
        request.setTimeCacheInMilli(useCache ? dataSource.getRefreshRate() : 0);
        // A false result means no download is in progress, so the caller should not wait for a
        // callback.
        boolean startRequest = request.start();
        if (!startRequest) {
            LogU.e(TAG, new Exception("FAIL to Start Download pool data"));
        }
        return startRequest;
    }

    /**
     * Unlike getPoolInformation, this has no cache switch, so the cache time is always the data
     * source's refresh rate.
     */
    public static boolean getInjury(Context context, final ApiRequest.Callback<Injury[]> requestListener) {
        DataSource dataSource = DataManager.getInstance().getDataSourceById("injury");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("No datasource found for injury"));
            return false;
        }
        ApiRequest.Callback<Injury[]> callback = new ApiRequest.Callback<Injury[]>() {
            @Override
            public void error(Exception e) {
                LogU.e(TAG, new Exception("FAIL get pool data", e));
                requestListener.error(e);
            }

            @Override
            public void success(Injury[] injuries) {
                // Only null is treated as an error here. An empty array is a valid success and is
                // forwarded unchanged, which is stricter than the pool check.
                if (injuries != null) {
                    LogU.d(TAG, "SUCCEED get injuries data");
                    requestListener.success(injuries);
                } else {
                    error(new NullDownloadedObjectException("no injuries"));
                }
            }
        };
        LogU.d(TAG, "Start Download pool data ...");
        ApiRequest<Injury[]> request = new ApiRequest<>(context, Injury[].class, DataSourceExtensionsKt.formattedUrl(dataSource, ""), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(callback);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        boolean startRequest = request.start();
        if (!startRequest) {
            LogU.e(TAG, new Exception("FAIL to Start Download injuries data"));
        }
        return startRequest;
    }

    /**
     * Fetches the status array and hands the caller at most one StatusMessage, with the cache time
     * fixed to the refresh rate.
     */
    public static boolean getStatus(Context context, final ApiRequest.Callback<StatusMessage> requestListener) {
        DataSource dataSource = DataManager.getInstance().getDataSourceById("status");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("No datasource found for status"));
            return false;
        }
        ApiRequest.Callback<StatusMessage[]> callback = new ApiRequest.Callback<StatusMessage[]>() {
            @Override
            public void error(Exception e) {
                LogU.e(TAG, new Exception("FAIL get status data", e));
                requestListener.error(e);
            }

            @Override
            public void success(StatusMessage[] messages) {
                if (messages != null) {
                    LogU.d(TAG, "SUCCEED get status data");
                    // An empty array still counts as success but delivers null, so
                    // requestListener.success must accept a null message. For example, a response
                    // of [] becomes success(null), and [a, b] becomes success(a).
                    requestListener.success(messages.length > 0 ? messages[0] : null);
                } else {
                    // A null response goes through the same logging and forwarding path as a
                    // network error.
                    error(new NullDownloadedObjectException("no status"));
                }
            }
        };
        LogU.d(TAG, "Start Download status data ...");
        ApiRequest<StatusMessage[]> request = new ApiRequest<>(context, StatusMessage[].class, DataSourceExtensionsKt.formattedUrl(dataSource, ""), ApiRequest.TypeDataSend.NOTHING);
        request.addListener(callback);
        request.setTimeCacheInMilli(dataSource.getRefreshRate());
        boolean startRequest = request.start();
        if (!startRequest) {
            LogU.e(TAG, new Exception("FAIL to Start Download status data"));
        }
        return startRequest;
    }

}
