/*
 * Static helpers in which each method starts one asynchronous ApiRequest against a server endpoint
 * whose configuration is looked up by string id in DataManager's data sources. Every method
 * follows the same path. It first checks its arguments and resolves the DataSource, returning
 * false and logging if either fails. It then wraps the caller's callback in an internal one that
 * turns a null payload into an error (or, in getPoolerWithUID, forwards error(null)), logs, and
 * forwards the result. Finally it configures the request, starts it, and returns whether it
 * started. getPooler, getPoolerWithUID and createPooler share state through the DataManager
 * singleton: they write the authenticated pooler id and the current pooler, and getPooler only
 * stores the current pooler when the authenticated id already matches.
 */
package com.rallato.pool.model.api;

import android.content.Context;

import com.rallato.pool.LogU;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.configuration.DataSourceExtensionsKt;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.PoolerContainer;
import com.rallato.pool.model.object.pooler.PoolerRegistration;
import com.rallato.pool.model.object.pooler.PoolerSelectedPerformerBy;
import com.rallato.pool.model.object.pooler.PoolerStandingContainer;
import com.rallato.pool.model.object.pooler.RosterContainer;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.sdk.model.configuration.DataSource;
import com.sm360.commons.android.library.NullDownloadedObjectException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Pooler API object, use for pooler request
 */
public class PoolerAPI {

    /**
     * Log tag passed to every LogU call in this class, so all request logs can be filtered
     * together.
     */
    public static final String TAG = "PoolerAPI";


    /**
     * Fetches one pooler by id from the "pooler" data source. It returns false without ever
     * calling requestListener when the id is not positive or the source is missing; otherwise it
     * returns whether the request started, and the result arrives later through requestListener.
     */
    public static boolean getPooler(Context context, final ApiRequest.Callback<Pooler> requestListener, int PoolerId) {

        // Ids of zero or below are rejected before any lookup; for example, PoolerId 0 logs and
        // returns false.
        if (PoolerId <= 0) {
            LogU.e(TAG, new Exception("getPooler: Bad user ID parameter"));
            return false;
        }

        // Data sources are resolved at call time, so an absent configuration is reported as a
        // false return rather than a thrown exception.
        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getPooler: No datasource found for pooler"));
            return false;
        }

        // The wrapper sits between ApiRequest and the caller so the result can be checked, logged
        // and possibly stored in DataManager before the caller sees it.
        ApiRequest.Callback<Pooler> internalListener = new ApiRequest.Callback<Pooler>() {
            @Override
            public void success(Pooler pooler) {

                // A null payload is sent through this wrapper's own error(), so the caller
                // receives a NullDownloadedObjectException via requestListener.error and the
                // failure is logged like a network error.
                if (pooler == null) {
                    error(new NullDownloadedObjectException("no pooler data"));
                    return;
                }

                LogU.d(TAG, "SUCCEED get pooler data");

                LogU.i(TAG, "Pooler roster mode: " + pooler.getRosterMode().toString().toUpperCase());

                // save data
                if (DataManager.getInstance().getAuthenticatedPoolerId() == pooler.getId()) {
                    // Only a pooler whose id equals the authenticated id becomes the current
                    // pooler; fetching someone else's pooler leaves the stored one unchanged, but
                    // the caller still gets it below.
                    DataManager.getInstance().setCurrentPooler(pooler);
                }

                requestListener.success(pooler);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get pooler data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download pooler data ...");
        // The int id is turned into text with + "" and handed to formattedUrl, which builds this
        // request's URL from the data source.
        ApiRequest<Pooler> apiRequest =
                new ApiRequest<Pooler>(context, Pooler.class, DataSourceExtensionsKt.formattedUrl(dataSource, PoolerId + ""), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        // The data source's refresh rate is passed as the request's cache time, so repeated calls
        // within that window may be served from cache.
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());

        // The flag from start() is both logged on failure and returned, which lets callers
        // distinguish "not launched" from a later asynchronous error.
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download pooler data"));
        }

        return isStart;

    }

    /**
     * Loads the signed-in user's pooler from "pooler-with-uid", using the UM id stored in
     * DataManager. The server answers with an array; on success its first element becomes both the
     * authenticated pooler id and the current pooler, which getPooler later compares against.
     */
    public static boolean getPoolerWithUID(Context context, final ApiRequest.Callback<Pooler> requestListener) {

        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-with-uid");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getPoolerWithUID: No datasource found for pooler-with-token"));
            return false;
        }

        ApiRequest.Callback<Pooler[]> internalListener = new ApiRequest.Callback<Pooler[]>() {
            @Override
            public void success(Pooler[] pooler) {

                // A null array is forwarded directly as error(null), bypassing this wrapper's
                // error() and its logging, so callers must accept a null exception.
                if (pooler == null) {
                    requestListener.error(null);
                    return;
                }

                // An empty array yields pooler_ = null. Nothing is stored, and success(null) is
                // still delivered, so callers must handle a null success value.
                Pooler pooler_ = pooler.length > 0 ? pooler[0] : null;

                // save data
                if (pooler_ != null) {
                    // The id is set before the current pooler; later getPooler calls rely on this
                    // id to decide whether to replace the current pooler.
                    DataManager.getInstance().setAuthenticatedPoolerId(pooler_.getId());
                    DataManager.getInstance().setCurrentPooler(pooler_);
                }

                LogU.d(TAG, "SUCCEED get pooler data");
                requestListener.success(pooler_);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get pooler data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download pooler data ...");
        ApiRequest<Pooler[]> apiRequest =
                new ApiRequest<>(context, Pooler[].class, DataSourceExtensionsKt.formattedUrl(dataSource, DataManager.getInstance().getUserUmId()), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        // The HTTP method comes from the data source configuration; getPooler leaves ApiRequest's
        // default instead.
        apiRequest.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        apiRequest.setNeedUserToken(true);
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download pooler data"));
        }

        return isStart;
    }

    /**
     * Creates a pooler by sending poolerRegistration as a JSON body to "pooler-creation". On
     * success it records only the returned pooler's id as the authenticated id and does not set
     * the current pooler. A following getPooler with that id is what stores the current pooler,
     * because its id check will then match.
     */
    public static boolean createPooler(Context context, final ApiRequest.Callback<Pooler> requestListener, PoolerRegistration poolerRegistration) {

        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-creation");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("createPooler: No datasource found for pooler-creation"));
            return false;
        }

        ApiRequest.Callback<Pooler> internalListener = new ApiRequest.Callback<Pooler>() {
            @Override
            public void success(Pooler pooler) {

                if (pooler == null) {
                    // A null response is turned into a NullDownloadedObjectException, and the
                    // authenticated id is left untouched.
                    error(new NullDownloadedObjectException("bad pooler data response"));
                    return;
                }

                // save data
                DataManager.getInstance().setAuthenticatedPoolerId(pooler.getId());

                LogU.d(TAG, "SUCCEED create pooler data");
                requestListener.success(pooler);

            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get create data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download and create pooler data ...");
        ApiRequest<Pooler> apiRequest =
                new ApiRequest<Pooler>(context, Pooler.class, DataSourceExtensionsKt.formattedUrl(dataSource), ApiRequest.TypeDataSend.JSON);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        apiRequest.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        // The registration object is the request body; the JSON send type given to the constructor
        // determines how it is encoded.
        apiRequest.setJsonRequest(poolerRegistration);
        apiRequest.setNeedUserToken(true);
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download and create pooler data"));
        }

        return isStart;

    }

    /**
     * Saves a pooler's roster by wrapping rosterPerformers in a RosterContainer and sending it as
     * JSON to "pooler-roster-update" for the given pooler id. The server's returned
     * RosterContainer is passed to the caller, and nothing is cached in DataManager.
     */
    public static boolean updateRoster(Context context, final ApiRequest.Callback<RosterContainer> requestListener, int PoolerId, ArrayList<RosterPerformer> rosterPerformers) {

        if (PoolerId <= 0) {
            LogU.e(TAG, new Exception("updateRoster: Bad user ID parameter"));
            return false;
        }

        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-roster-update");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("updateRoster: No datasource found for pooler-roster-create"));
            return false;
        }

        // The listener's parameter below has the same name and shadows this variable, so inside
        // success() rosterContainer refers to the server response, not the container being sent.
        RosterContainer rosterContainer = new RosterContainer(rosterPerformers);

        ApiRequest.Callback<RosterContainer> internalListener = new ApiRequest.Callback<RosterContainer>() {
            @Override
            public void success(RosterContainer rosterContainer) {
                if (rosterContainer == null) {
                    error(new NullDownloadedObjectException("no roster data"));
                    return;
                }

                LogU.d(TAG, "SUCCEED save pooler roster");
                requestListener.success(rosterContainer);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL save pooler roster", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start save pooler roster ...");
        ApiRequest<RosterContainer> apiRequest =
                new ApiRequest<>(context, RosterContainer.class, DataSourceExtensionsKt.formattedUrl(dataSource, PoolerId + ""), ApiRequest.TypeDataSend.JSON);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        apiRequest.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        apiRequest.setJsonRequest(rosterContainer);
        // Only this method adds an explicit JSON content type with a UTF-8 charset alongside the
        // JSON body.
        apiRequest.addHeader("Content-Type", "application/json;charset=UTF-8");
        apiRequest.setNeedUserToken(true);
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start save pooler roster"));
        }

        return isStart;


    }

    /**
     * Loads one page of the overall pooler standings from "pooler-standing-all". page and limit
     * are not checked here, unlike findPooler, so any values, including negative ones, reach the
     * URL.
     */
    public static boolean getStandingAllPooler(Context context, final ApiRequest.Callback<PoolerStandingContainer> requestListener, int page, int limit) {

        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-standing-all");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getStandingAllPooler: No datasource found for poolers-standing all"));
            return false;
        }


        ApiRequest.Callback<PoolerStandingContainer> internalListener = new ApiRequest.Callback<PoolerStandingContainer>() {
            @Override
            public void success(PoolerStandingContainer poolerContainer) {
                if (poolerContainer == null) {
                    error(new NullDownloadedObjectException("no poolerContainer data"));
                    return;
                }

                LogU.d(TAG, "SUCCEED get poolers standing all");
                requestListener.success(poolerContainer);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get poolers standing all", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download poolers standing all data ...");
        ApiRequest<PoolerStandingContainer> apiRequest =
                new ApiRequest<>(context, PoolerStandingContainer.class, DataSourceExtensionsKt.formattedUrl(dataSource,page+"",limit+""), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download poolers standing all data"));
        }

        return isStart;

    }

    /**
     * Loads the expert standings from "pooler-standing-expert". The response uses the same
     * container type as the overall standings, but the caller receives only its list of poolers.
     * The URL takes no arguments.
     */
    public static boolean getStandingTvTeamPooler(Context context, final ApiRequest.Callback<ArrayList<Pooler>> requestListener) {

        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-standing-expert");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getStandingTvTeamPooler: No datasource found for pooler-standing experts"));
            return false;
        }


        ApiRequest.Callback<PoolerStandingContainer> internalListener = new ApiRequest.Callback<PoolerStandingContainer>() {
            @Override
            public void success(PoolerStandingContainer poolerContainer) {
                if (poolerContainer == null) {
                    error(new NullDownloadedObjectException("no poolerContainer data"));
                    return;
                }

                LogU.d(TAG, "SUCCEED get poolers standing experts");

                // Only the poolers list is forwarded; any other content of the container is
                // dropped.
                ArrayList<Pooler> tvTeamPooler = poolerContainer.getPoolers();

                requestListener.success(tvTeamPooler);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get poolers standing experts", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download poolers standing experts data ...");
        ApiRequest<PoolerStandingContainer> apiRequest =
                new ApiRequest<>(context, PoolerStandingContainer.class, DataSourceExtensionsKt.formattedUrl(dataSource), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download poolers standing experts data"));
        }

        return isStart;

    }

    /**
     * Searches poolers by text. elemSearch must be non-null, or length() throws, and at least
     * three characters long: "ab" returns false, while "abc" with page 0 and limit 20 starts a
     * request to "pooler-search".
     */
    public static boolean findPooler(Context context, final ApiRequest.Callback<PoolerContainer> requestListener,String elemSearch, int page, int limit) {

        if (elemSearch.length()<3){
            LogU.e(TAG, new Exception("elemSearch.length < 3"));
            return false;
        }

        // Zero is accepted for both page and limit; only negative values are rejected.
        if (page<0 || limit <0){
            LogU.e(TAG, new Exception("offset < 0 or limit <0"));
            return false;
        }

        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-search");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("No datasource found for pooler-find"));
            return false;
        }

        ApiRequest.Callback<PoolerContainer> internalListener = new ApiRequest.Callback<PoolerContainer>() {
            @Override
            public void success(PoolerContainer poolerContainer) {
                if (poolerContainer == null) {
                    error(new NullDownloadedObjectException("no find pooler data"));
                    return;
                }

                LogU.d(TAG, "SUCCEED get find pooler data");
                requestListener.success(poolerContainer);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get groups data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download groups data ...");
        ApiRequest<PoolerContainer> apiRequest =
                new ApiRequest<>(context, PoolerContainer.class, DataSourceExtensionsKt.formattedUrl(dataSource,elemSearch,page + "",limit+""), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download find pooler data"));
        }
        return isStart;
    }

    /**
     * Loads the groups of a pooler from "pooler-group" with the user token. The server's array is
     * converted to an ArrayList for the caller. The pooler id must be positive.
     */
    public static boolean getGroups(Context context, final ApiRequest.Callback<ArrayList<Group>> requestListener, int poolerId) {

        if (poolerId <= 0) {
            LogU.e(TAG, new Exception("getGroups: Bad user ID parameter"));
            return false;
        }


        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-group");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getGroups: No datasource found for pooler-group"));
            return false;
        }

        ApiRequest.Callback<Group[]> internalListener = new ApiRequest.Callback<Group[]>() {
            @Override
            public void success(Group[] group) {
                if (group == null) {
                    error(new NullDownloadedObjectException("no groups data"));
                    return;
                }
                LogU.d(TAG, "SUCCEED get groups data");
                // Arrays.asList is copied into a new ArrayList so the caller gets a resizable
                // list. An empty array produces an empty list through success(), not an error.
                ArrayList<Group> groups = new ArrayList<>(Arrays.asList(group));

                requestListener.success(groups);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get groups data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download groups data ...");
        ApiRequest<Group[]> apiRequest =
                new ApiRequest<>(context, Group[].class, DataSourceExtensionsKt.formattedUrl(dataSource, poolerId + ""), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        apiRequest.setNeedUserToken(true);
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download groups data"));
        }

        return isStart;
    }

    /**
     * Loads PoolerSelectedPerformerBy entries filtered by selectedBy from
     * "pooler-selected-performer-by". A null selectedBy is rejected, and this request is sent
     * without the user token.
     */
    public static boolean getPoolerSelectedPerformerBy(Context context, final ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>> requestListener, PoolerSelectedPerformerBy.SelectedBy selectedBy) {

        if (selectedBy == null) {
            LogU.e(TAG, new Exception("getPoolerSelectedPerformerBy: Bad selectedBy parameter"));
            return false;
        }


        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-selected-performer-by");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getPoolerSelectedPerformerBy: No datasource found for pooler-selected-performer-by"));
            return false;
        }

        ApiRequest.Callback<PoolerSelectedPerformerBy[]> internalListener = new ApiRequest.Callback<PoolerSelectedPerformerBy[]>() {
            @Override
            public void success(PoolerSelectedPerformerBy[] poolerSelectedPerformer) {
                if (poolerSelectedPerformer == null) {
                    error(new NullDownloadedObjectException("no pooler from performer data"));
                    return;
                }
                LogU.d(TAG, "SUCCEED get PoolerSelectedPerformerBy data");
                ArrayList<PoolerSelectedPerformerBy> poolerSelectedByArrayList = new ArrayList<>(Arrays.asList(poolerSelectedPerformer));
                requestListener.success(poolerSelectedByArrayList);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get poolerSelectedPerformer data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download Pooler Selected Performer By data ...");
        ApiRequest<PoolerSelectedPerformerBy[]> apiRequest =
                new ApiRequest<>(context, PoolerSelectedPerformerBy[].class, DataSourceExtensionsKt.formattedUrl(dataSource, selectedBy + ""), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());

        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download Download Pooler Selected Performer By data"));
        }
        return isStart;
    }

    /**
     * Same response handling as getPoolerSelectedPerformerBy, but filtered by a group id, which
     * must be positive, and read from "pooler-selected-performer-by-group".
     */
    public static boolean getPoolerSelectedPerformerByGroups(Context context, final ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>> requestListener, int idGroup) {

        if (idGroup <= 0) {
            LogU.e(TAG, new Exception("getPoolerSelectedPerformerByGroups: Bad id group selectedBy parameter"));
            return false;
        }


        DataSource dataSource = DataManager.getInstance().getDataSourceById("pooler-selected-performer-by-group");
        if (dataSource == null) {
            LogU.e(TAG, new Exception("getPoolerSelectedPerformerByGroups: No datasource found for pooler-selected-performer-by-group"));
            return false;
        }

        ApiRequest.Callback<PoolerSelectedPerformerBy[]> internalListener = new ApiRequest.Callback<PoolerSelectedPerformerBy[]>() {
            @Override
            public void success(PoolerSelectedPerformerBy[] poolerSelectedPerformer) {
                if (poolerSelectedPerformer == null) {
                    error(new NullDownloadedObjectException("no group pooler from performer data"));
                    return;
                }
                LogU.d(TAG, "SUCCEED get PoolerSelectedPerformerByGroup data");
                ArrayList<PoolerSelectedPerformerBy> poolerSelectedByArrayList = new ArrayList<>(Arrays.asList(poolerSelectedPerformer));
                requestListener.success(poolerSelectedByArrayList);
            }

            @Override
            public void error(Exception error) {

                LogU.e(TAG, new Exception("FAIL get poolerSelectedPerformer data", error));
                requestListener.error(error);
            }
        };

        LogU.d(TAG, "Start Download Pooler Selected Performer By data ...");
        ApiRequest<PoolerSelectedPerformerBy[]> apiRequest =
                new ApiRequest<>(context, PoolerSelectedPerformerBy[].class, DataSourceExtensionsKt.formattedUrl(dataSource, idGroup + ""), ApiRequest.TypeDataSend.NOTHING);
        apiRequest.addListener(internalListener);
        apiRequest.setTimeCacheInMilli(dataSource.getRefreshRate());
        // Unlike the non-group variant, this request requires the user token.
        apiRequest.setNeedUserToken(true);
        boolean isStart = apiRequest.start();

        if (!isStart) {
            LogU.e(TAG, new Exception("FAIL to Start Download Download Pooler Selected Performer By data"));
        }
        return isStart;
    }

}
