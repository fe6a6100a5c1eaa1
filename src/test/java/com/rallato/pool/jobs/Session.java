/*
 * Test helpers that bring the app's shared state to a signed-in account and then drive and read
 * its screens under Robolectric. signIn fetches the configuration and pool only when none is
 * stored, keeps them in DataManager and the application, then requests tokens and the pooler for
 * the given account. Between steps it blocks on await, so each request starts only after the
 * previous answer has arrived. await, text, row and position run the main looper and render
 * adapter rows on demand, so tests can poll for screen changes and find rows by their text. http
 * and tokenOf call the pool server directly over HTTP, acting for accounts other than the
 * signed-in one.
 */
package com.rallato.pool.jobs;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralanor.trikot.datasources.DataState;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.api.SecurityAPI;
import com.rallato.pool.model.object.OAuthRequest;
import com.rallato.pool.model.object.SecurityTokens;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.rallato.pool.sdk.usecase.ConfigurationUseCase;
import com.rallato.pool.stub.PoolServer;
import com.rallato.pool.ui.activity.MainActivity;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The state the start leaves for the screens behind the expiry check, built the way the start
 * builds it: the stand-in back-end, the development configuration (as SplashActivity stores it),
 * the pool, then a sign-in (tokens and the pooler of a sign-in account, as LoginActivity gets
 * them). Also the stand-in's own HTTP API, for what other poolers do meanwhile.
 */
final class Session {
    /**
     * Account ids handed to signIn and tokenOf, which pass them on as the UM user id and as the
     * account of the token request.
     */
    static final String MARIE = "0c9b6a52-5d3e-4f0b-9a57-3f1f2d8e7a11";
    static final String LUC = "7e41d0c3-2b8a-4c6e-8f19-5a0d3c2b9e42";
    static final String BRUNO = "uid-0002";
    static final String EMMA = "uid-0005";

    /**
     * One Jackson mapper, used both for the configuration asset and for the server's JSON answers.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private Session() {
    }

    /** The stand-in on its configured port, as the other job tests start it. */
    static PoolServer startServer() {
        // This is the same JobState call that StartingFlowJobsTest makes before each of its tests.
        return JobState.INSTANCE.poolServer();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Configuration, pool and sign-in of the given account; returns its pooler id. */
    static int signIn(String accountId) {
        Application app = app();
        // The configuration and pool are fetched only while DataManager holds no configuration. A
        // later signIn therefore skips straight to the account steps and reuses the pool stored
        // the first time.
        if (DataManager.getInstance().getConfiguration() == null) {
            ConfigurationUseCase useCase = ((ApplicationManager) app).getServiceLocator().getConfigurationUseCase();
            AtomicReference<Configuration> configuration = new AtomicReference<>();
            // The subscriber asks for every item and keeps only Data states. Other states are
            // ignored and onError does nothing, so a failed fetch shows up only as the
            // configuration timeout of the await below.
            useCase.fetchConfiguration().subscribe(new Subscriber<DataState<Configuration, Throwable>>() {
                @Override
                public void onSubscribe(Subscription s) {
                    s.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(DataState<Configuration, Throwable> state) {
                    if (state instanceof DataState.Data) {
                        configuration.set(((DataState.Data<Configuration, Throwable>) state).getValue());
                    }
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onComplete() {
                }
            });
            await("configuration", () -> configuration.get() != null);
            // The use case, DataManager and the application context all get the same fetched
            // object, so code reading any of them sees the same configuration.
            useCase.setConfiguration(configuration.get());
            DataManager.getInstance().setConfiguration(configuration.get());
            ApplicationManager.applicationContext.setConfiguration(configuration.get());

            AtomicReference<Pool> pool = new AtomicReference<>();
            // The boolean the call returns must be true. The pool itself arrives later through the
            // callback, and await polls for it.
            assertTrue(PoolAPI.getPoolInformation(app, callback(pool), false));
            await("pool", () -> pool.get() != null);
            DataManager.getInstance().setCurrentPool(pool.get());
            DataManager.getInstance().setImgUrls(pool.get().getMetaData().getImgUrls());
            DataManager.getInstance().setUserSeeTutorials(true);
        }

        // Stored before any request for this account is started; getPoolerWithUID below is given
        // no account id of its own.
        DataManager.getInstance().setUserUmId(accountId);
        AtomicReference<SecurityTokens> tokens = new AtomicReference<>();
        // The timestamp is Unix time in whole seconds. For example, 1700000000123 ms gives
        // "1700000000".
        assertTrue(SecurityAPI.getTokens(app, callback(tokens), new OAuthRequest("http://www.gigya.com/",
                ApplicationManager.SECURITY_TOKEN_CLIENT_ID, accountId, String.valueOf(System.currentTimeMillis() / 1000))));
        await("tokens", () -> tokens.get() != null);
        AtomicReference<Pooler> pooler = new AtomicReference<>();
        // Started only after await has seen the tokens, so the pooler request goes out once the
        // tokens callback has run.
        assertTrue(PoolerAPI.getPoolerWithUID(app, callback(pooler)));
        await("pooler", () -> pooler.get() != null);
        DataManager.getInstance().setCurrentPooler(pooler.get());
        // The returned id is read back from DataManager after the pooler has been stored, not
        // taken from the pooler object.
        return DataManager.getInstance().getAuthenticatedPoolerId();
    }

    /**
     * Adapts an ApiRequest callback to an AtomicReference that the await predicates poll. An error
     * is rethrown as an AssertionError wrapping the exception, rather than leaving the reference
     * empty.
     */
    private static <T> ApiRequest.Callback<T> callback(AtomicReference<T> into) {
        return new ApiRequest.Callback<T>() {
            @Override
            public void success(T result) {
                into.set(result);
            }

            @Override
            public void error(Exception exception) {
                throw new AssertionError(exception);
            }
        };
    }

    /** Runs the main looper (and lets the stand-in answer) until done holds. */
    static void await(String what, BooleanSupplier done) {
        // Runs at most 300 rounds. Each round advances the main looper's clock by 100 ms, checks
        // done, then sleeps 20 ms of real time so server threads can answer. That gives 30 s of
        // looper time and at least 6 s of real time before failing. Even a condition that is
        // already true costs one 100 ms advance.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** As a user: the action bar's home button opens the drawer, the entry at position is tapped, the drawer closes. */
    static void chooseInDrawer(MainActivity main, int position) {
        // Robolectric dispatches the home item to the activity as an options-menu selection.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // Each poll redraws the window before reading the open state.
        await("drawer open", () -> drawn(main).isMainMenuDrawerOpened());
        // The navigation fragment's root view is itself the ListView that holds the entries.
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // The clicked row is rendered fresh from the adapter, and position is passed both as the
        // position and as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        await("drawer closed", () -> !drawn(main).isMainMenuDrawerOpened());
    }

    /** The window drawn once, as the screen draws each frame (the drawer slides as it is drawn). */
    private static <T extends Activity> T drawn(T activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor's current size, and drawing into it runs the view tree's draw
        // pass once.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    /** Every shown text under view, adapter views' rows included (rendered through their adapter). */
    static String text(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // Views that are INVISIBLE or GONE are skipped together with everything under them.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass counts, so texts of buttons and input fields are collected too,
        // each followed by a newline.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        // Adapter views are read through their adapter, not their child views. Each row is
        // rendered anew with getView(i, null, parent), so rows not currently attached are
        // included. The else-if keeps the attached children from being read a second time.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) view), all);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), all);
        }
    }

    /** The row of an adapter view whose text holds the given text, rendered through its adapter. */
    static View row(AdapterView<?> list, String holding) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // The match is a case-insensitive substring test on the row's collected text, and the
            // first matching row wins. For example, holding "pool" matches a row showing "Open
            // Pool".
            if (text(row).toUpperCase().contains(holding.toUpperCase())) return row;
        }
        // A missing row, or a null adapter, fails with every shown text of the list, so the
        // failure shows what was there.
        throw new AssertionError("No row holds " + holding + " in:\n" + text(list));
    }

    /** Position of that row in the adapter view. */
    static int position(AdapterView<?> list, String holding) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Uses the same test as row, so row and position agree on which row a given text
            // selects.
            if (text(adapter.getView(i, null, list)).toUpperCase().contains(holding.toUpperCase())) return i;
        }
        throw new AssertionError("No row holds " + holding + " in:\n" + text(list));
    }

    // ---- the stand-in's HTTP API, as other poolers use it ----

    static String tokenOf(String accountId) throws IOException {
        // Requests a token for another account straight from the server; only access_token is read
        // from the answer.
        return http("POST", "/oauth/token", null, "{\"grant_type\":\"http://www.gigya.com/\",\"client_id\":\"test\",\"uid\":\""
                + accountId + "\",\"timestamp\":\"1\"}").path("access_token").asText();
    }

    static JsonNode http(String method, String path, String token, String body) throws IOException {
        URI pool;
        // The configuration asset is read on every call, to find the port of its first data
        // source.
        try (InputStream in = app().getAssets().open("config-staging.json")) {
            pool = URI.create(JSON.readTree(in).path("dataSources").path(0).path("url").asText());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + pool.getPort() + path).openConnection();
        connection.setRequestMethod(method);
        // The Authorization header is sent only for a non-null token.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        // A null body sends neither output nor a Content-Type header.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // Any status of 400 or above becomes an IOException naming the method, path and status,
        // before the answer is read.
        if (status >= 400) throw new IOException(method + " " + path + " -> " + status);
        try (InputStream in = connection.getInputStream()) {
            byte[] answer = in.readAllBytes();
            // An empty answer yields Jackson's NullNode instead of a parse error, so calls with no
            // response body still return a node.
            return answer.length == 0 ? JSON.nullNode() : JSON.readTree(answer);
        }
    }
}
