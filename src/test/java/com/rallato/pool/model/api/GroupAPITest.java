/*
 * Runs group API calls end to end under Robolectric against the pool server obtained from
 * JobState. Before each test, setup loads the staging configuration into the DataManager
 * singleton, signs in the seeded account and reads its pooler id. The tests then create and search
 * groups, or post chat messages and page through them. The helper call makes each asynchronous API
 * call blocking by pumping the main looper until its callback arrives. The server is stopped after
 * every test.
 */
package com.rallato.pool.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.OAuthRequest;
import com.rallato.pool.model.object.SecurityTokens;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupsArrayContainer;
import com.rallato.pool.model.object.group.Message;
import com.rallato.pool.model.object.group.MessageContainer;
import com.rallato.pool.model.object.group.NewMessage;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.sdk.factories.JsonParserFactory;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.rallato.pool.stub.PoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The group calls as the screens make them, against the pool back-end stand-in the development configuration names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class GroupAPITest {

    /** The sign-in account of seeded pooler 1, a member of seeded group 1. */
    private static final String ACCOUNT_ID = "0c9b6a52-5d3e-4f0b-9a57-3f1f2d8e7a11";
    private static final int GROUP_ID = 1;

    private PoolServer server;
    private Context context;
    private int poolerId;

    @Before
    public void signIn() throws Exception {
        // stopServer stops this instance after each test.
        server = com.rallato.pool.jobs.JobState.INSTANCE.poolServer();
        context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open("config-staging.json")) {
            // The configuration must be set before the token call below, since the API classes
            // take their data source URLs from the DataManager.
            DataManager.getInstance().setConfiguration(JsonParserFactory.INSTANCE.getDefault()
                    .decodeFromString(Configuration.Companion.serializer(), new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        DataManager.getInstance().setUserUmId(ACCOUNT_ID);
        // The timestamp is the current time in whole seconds; a refused token request fails the
        // test through call.
        this.<SecurityTokens>call(cb -> SecurityAPI.getTokens(context, cb, new OAuthRequest("http://www.gigya.com/",
                ApplicationManager.SECURITY_TOKEN_CLIENT_ID, ACCOUNT_ID, "" + System.currentTimeMillis() / 1000)));
        // The pooler fetch runs before the authenticated pooler id is read; that id then serves as
        // message author and group admin.
        this.<Pooler>call(cb -> PoolerAPI.getPoolerWithUID(context, cb));
        poolerId = DataManager.getInstance().getAuthenticatedPoolerId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCreatedGroupIsFoundByThreeLettersOfItsName() {
        Group created = call(cb -> GroupAPI.createGroup(context, cb, poolerId, "Rink Rats", true));

        // The search text is lower case while the name has "Rats", so the match must ignore case.
        GroupsArrayContainer found = call(cb -> GroupAPI.findGroup(context, cb, "rat"));

        assertEquals(1, found.getGroups().size());
        assertEquals(created.getId(), found.getGroups().get(0).getId());
        assertEquals("Rink Rats", found.getGroups().get(0).getName());
    }

    @Test
    public void twoChatMessagesComeBackInTheOrderTheyWerePosted() {
        // Each call waits for its answer before the next starts, so the two messages reach the
        // group in this order.
        this.<Message>call(cb -> GroupAPI.sendGroupMessage(context, cb, GROUP_ID, new NewMessage(poolerId, "Who takes the goalie?")));
        this.<Message>call(cb -> GroupAPI.sendGroupMessage(context, cb, GROUP_ID, new NewMessage(poolerId, "Not me.")));

        // As the chat screen reads: the total first, then the newest page counted from the oldest.
        int total = this.<MessageContainer>call(cb -> GroupAPI.getGroupMessages(context, cb, GROUP_ID, 0, 10)).getTotalItems();
        // A skip of total minus 2 with a count of 10 leaves exactly the last two messages. For
        // example, a group holding 5 messages has a total of 7 after the two posts, and skipping 5
        // returns the two just posted.
        MessageContainer last = call(cb -> GroupAPI.getGroupMessages(context, cb, GROUP_ID, total - 2, 10));

        assertEquals(Arrays.asList("Who takes the goalie?", "Not me."),
                last.getMessages().stream().map(Message::getContent).collect(Collectors.toList()));
    }

    /** Starts a call, runs the main looper until its callback comes, and returns the result (an error fails the test). */
    @SuppressWarnings("unchecked")
    private <T> T call(Function<ApiRequest.Callback<T>, Boolean> start) {
        // On success this holds a one-element array, so a null result still counts as arrived; on
        // error it holds the exception.
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The start function returns whether the request was issued, and false fails the test at
        // once.
        assertTrue(start.apply(new ApiRequest.Callback<T>() {
            @Override
            public void success(T result) {
                outcome.set(new Object[] {result});
            }

            @Override
            public void error(Exception exception) {
                outcome.set(exception);
            }
        }));
        // The wait is at most ten seconds. Each round idles the main looper so posted callbacks
        // run, then parks 5 ms to let other threads progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
        // After a timeout the outcome is still null, so the AssertionError has no cause; after an
        // error the exception becomes its cause.
        if (!(outcome.get() instanceof Object[])) throw new AssertionError("call failed", (Throwable) outcome.get());
        return (T) ((Object[]) outcome.get())[0];
    }
}
