/*
 * Drives the roster screens under Robolectric against the PoolServer taken from JobState, with
 * each test first calling signIn. signIn loads the staging configuration from assets and fetches
 * tokens, the pooler and the pool through the real API classes, then stores them where the screens
 * read them. Screens are built from intents by start, which also idles the main looper. API
 * answers arrive on network threads, so every check of an asynchronous result goes through
 * waitFor, which pumps the main looper until a supplier yields a value that is neither null nor
 * false, or 20 seconds pass. get turns a callback-based API call into a blocking return.
 */
package com.rallato.pool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.api.SecurityAPI;
import com.rallato.pool.model.object.OAuthRequest;
import com.rallato.pool.model.object.SecurityTokens;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.sdk.factories.JsonParserFactory;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.rallato.pool.stub.PoolServer;
import com.rallato.pool.ui.activity.CompareRoundItemsActivity;
import com.rallato.pool.ui.activity.ManageAlertsActivity;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.activity.PoolCategoryDetailActivity;
import com.rallato.pool.ui.activity.RosterActivity;
import com.rallato.pool.ui.activity.SplashActivity;
import com.rallato.pool.ui.view.ScoreListView;
import com.rallato.pool.ui.view.UserGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The roster jobs against the pool stand-in, each screen started as the app starts it, with the
 * state sign-in leaves: configuration, tokens, pooler and pool.
 */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {
    /** Seed accounts: Marie Tremblay is pooler 1 (a roster, may trade), uid-0006 is pooler 6 (no roster). */
    private static final String MARIE = "0c9b6a52-5d3e-4f0b-9a57-3f1f2d8e7a11";
    private static final String FELIX = "uid-0006";

    /**
     * Taken from JobState before each test and stopped after it.
     */
    private PoolServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = JobState.INSTANCE.poolServer();
        app = RuntimeEnvironment.getApplication();
        // Clearing the shared request queue's cache makes answers come from the server rather than
        // from a response cached by an earlier test.
        ApiRequest.getRequestQueue(app).getCache().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRosterIsRefusedWithACategoryUnpickedThenSavedAndAlertsOpen() throws Exception {
        // Pooler 6 holds no roster, so the pooler fetched by signIn must be in CREATION mode
        // before the pool screen opens.
        assertEquals(Pooler.Mode.CREATION, signIn(FELIX).getRosterMode());
        PoolActivity activity = start(PoolActivity.newIntent(app, -1, true));

        // One performer per category page, the fourth left unpicked, Next up to the summary.
        List<Integer> picked = new ArrayList<>();
        // Pages 1 to 6 are the six categories. picked gets one id per page except page 4, and Next
        // is pressed on page 6 too, which leads to the summary.
        for (int page = 1; page <= 6; page++) {
            onPage(activity, page);
            if (page != 4) picked.add(pick(activity, 1));
            activity.findViewById(R.id.btNext).performClick();
        }
        // The ternary yields null until the validation button shows, so waitFor keeps polling and
        // then returns the summary list.
        ListView summary = waitFor(() -> activity.findViewById(R.id.btValidation).isShown() ? (ListView) activity.findViewById(R.id.lvPoolRound) : null);
        assertEquals(6, summary.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View row = summary.getAdapter().getView(i, null, summary);
            // No summary row may show both the good and the bad icon at once.
            assertFalse(((ImageView) row.findViewById(R.id.ivGoodIcon)).getDrawable() != null && ((ImageView) row.findViewById(R.id.ivBadIcon)).getDrawable() != null);
        }
        // Row 3 is the fourth category, which holds a Performer whose name is the "unchosen" text
        // rather than a real pick.
        assertEquals(app.getString(R.string.pool_category_summary_unchoosen_player), ((Performer) summary.getAdapter().getItem(3)).getName());

        // Validating with a category unpicked must raise the warning dialog, whose positive button
        // is pressed before returning to page 4.
        activity.findViewById(R.id.btValidation).performClick();
        AlertDialog warning = dialog();
        assertEquals(app.getString(R.string.pool_ativity_dialog_validation_warning_message), message(warning));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The summary row opens the category page; the page counter opens the summary again.
        summary.performItemClick(null, 3, 0);
        onPage(activity, 4);
        // Inserting at index 3 keeps picked in category order. Before this it holds the ids of
        // pages 1, 2, 3, 5 and 6, and page 4's id lands between those of 3 and 5.
        picked.add(3, pick(activity, 0));
        activity.findViewById(R.id.tvNumberOfRound).performClick();
        waitFor(() -> activity.findViewById(R.id.btValidation).isShown());
        activity.findViewById(R.id.btValidation).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // getNextStartedActivity is null until the save answer arrives and the screen starts the
        // next activity.
        Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(ManageAlertsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(start(next).findViewById(R.id.btStart).isShown());
        List<Integer> saved = new ArrayList<>();
        // The saved roster is read back from the server for pooler 6, and its performer ids must
        // match picked in the same order.
        for (RosterPerformer p : this.<Pooler>get(callback -> PoolerAPI.getPooler(app, callback, 6)).getRoster()) saved.add(p.getPerformerId());
        assertEquals(picked, saved);
    }

    @Test
    public void rostersShowThePerformersAndPointsTheStandInComputed() throws Exception {
        signIn(MARIE);
        // Period 3 of 4 runs: Roy scored 14, 11 and 5; the Lynx 18, 15 and 6.
        ActivityController<RosterActivity> roster = Robolectric.buildActivity(RosterActivity.class, RosterActivity.newIntent(app, 1)).setup();
        List<View> mine = rows(roster.get(), 6);
        // The total is the sum of periods, 14 + 11 + 5 = 30, and the period column shows the
        // latest, 5. For the sixth row, 18 + 15 + 6 = 39, showing 6.
        assertRow(mine.get(0), "A. Roy", "5", "30");
        assertRow(mine.get(5), "Lynx", "6", "39");

        List<View> chloe = rows(start(RosterActivity.newIntent(app, 3)), 6);
        assertRow(chloe.get(0), "L. Caron", "1", "17");
        assertRow(chloe.get(2), "T. Levesque", "0", "11");

        // Felix has no roster yet: his opens (as from the standings) with its "no roster" text.
        Activity felix = start(RosterActivity.newIntent(app, 6));
        // The ternary returns the view only once it is shown, so the assertion reads the text
        // after the roster answer has arrived.
        TextView none = waitFor(() -> felix.findViewById(R.id.noRoster).isShown() ? (TextView) felix.findViewById(R.id.noRoster) : null);
        assertEquals(app.getString(R.string.pool_category_summary_unchoosen_player), none.getText().toString());

        // Turned, the device shows one cell a period: Roy's 14, 11 and 5.
        RuntimeEnvironment.setQualifiers("+land");
        // The qualifier applies only to views built after it is set, hence recreate. The container
        // then has one child per period (4), and child 1 is the second period, 11.
        roster.recreate();
        ViewGroup periods = rows(roster.get(), 6).get(0).findViewById(R.id.layoutContainer);
        assertEquals(4, periods.getChildCount());
        assertEquals("11", text(periods.getChildAt(1), R.id.tvPoint));
    }

    @Test
    public void exchangeFromTheRosterSavesTheNewPerformerAndASecondIsRefused() throws Exception {
        // Pooler 1 must be in EXCHANGE mode for a tap on a roster row to lead to a replacement.
        assertEquals(Pooler.Mode.EXCHANGE, signIn(MARIE).getRosterMode());
        Activity roster = start(RosterActivity.newIntent(app, 1));
        // Tapping the first row's info cell starts the pool screen. Its intent is kept so the
        // result can be delivered back to the roster later.
        rows(roster, 6).get(0).findViewById(R.id.playerInfoCell).performClick();
        Intent toPool = shadowOf(roster).getNextStartedActivity();
        PoolActivity pool = start(toPool);

        // The roster row opened the page of its category; the second performer replaces Roy.
        onPage(pool, 1);
        pick(pool, 1);
        // Picking a second performer asks for confirmation, and the dialog's message names the
        // performer being replaced.
        assertTrue(message(dialog()).contains("Roy"));
        // dialog() returns the latest shown dialog, which is still the same confirmation.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(pool::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pool).getResultCode());

        // Robolectric does not route results between separately built activities, so RESULT_OK is
        // handed to the roster by hand. Its first row must then refresh to the new performer.
        shadowOf(roster).receiveResult(toPool, Activity.RESULT_OK, null);
        waitFor(() -> "M. Dube".equals(text(rows(roster, 6).get(0), R.id.tvPlayerName)));

        // One exchange a period: the stand-in no longer lets her trade, and a tap changes nothing.
        PoolActivity again = start(PoolActivity.newIntent(app, 2));
        onPage(again, 2);
        // The dialog count before and after the tap must match: a pooler whose exchange is spent
        // gets no confirmation.
        int shown = ShadowDialog.getShownDialogs().size();
        pick(again, 3);
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // After one exchange the server reports mode FINISH for pooler 1.
        assertEquals(Pooler.Mode.FINISH, this.<Pooler>get(callback -> PoolerAPI.getPooler(app, callback, 1)).getRosterMode());
    }

    @Test
    public void performerDetailShowsWhoPickedItAndCompareShowsTheCategorysPeriodPoints() throws Exception {
        signIn(MARIE);
        PoolCategoryDetailActivity detail = start(PoolCategoryDetailActivity.newIntent(app, 1, 101, "1 - Centres"));
        // The pager attaches its fragment after the activity is set up, so the page view is polled
        // until the current fragment exists and has a view.
        View page = waitFor(() -> detail.pageAdapter.getFragment(detail.viewPager.getCurrentItem()) == null ? null
                : detail.pageAdapter.getFragment(detail.viewPager.getCurrentItem()).getView());

        // Roy: held by Marie and Luc of the five rosters; both lead the standing, Luc shares her group, no expert has him.
        assertEquals("Alex Roy", text(page, R.id.tvPlayerName));
        // Two of the five rosters hold this performer: 2 / 5 = 40%.
        assertEquals("40%", text(page, R.id.tvResultsPopularityValue));
        assertTrue(text(page, R.id.tvLastPeriodPointValue).contains("5"));
        assertEquals(2, ((UserGridView) page.findViewById(R.id.gvStandingLeaders)).getAdapter().getCount());
        assertEquals("Luc", ((Pooler) ((UserGridView) page.findViewById(R.id.gvGroupUsers)).getAdapter().getItem(0)).getFirstName());
        assertTrue(page.findViewById(R.id.tvTextNoTvShow).isShown());
        assertTrue(text(page, R.id.tvTextNoTvShow).length() > 0);

        // The Teams category holds six: the sixth opens on its own page.
        PoolCategoryDetailActivity teams = start(PoolCategoryDetailActivity.newIntent(app, 6, 906, "6 - Teams"));
        // Built with 6 and 906, the detail screen must open on the sixth performer of that
        // category.
        assertEquals("Comets", text(waitFor(() -> teams.pageAdapter.getFragment(teams.viewPager.getCurrentItem()) == null ? null
                : teams.pageAdapter.getFragment(teams.viewPager.getCurrentItem()).getView()), R.id.tvPlayerName));

        // The compare button is on the page view, and it must start CompareRoundItemsActivity.
        page.findViewById(R.id.btnCompare).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompareRoundItemsActivity.class.getName(), next.getComponent().getClassName());
        Activity compare = start(next);
        List<View> compared = rows(compare, 5);
        String[] names = {"A. Roy", "M. Dube", "L. Caron", "H. Poirier", "E. Morin"};
        String[] period = {"5", "3", "1", "6", "4"};
        String[] total = {"30", "26", "17", "20", "21"};
        // Each row checks its name, latest period points and total. For example, the first row
        // reads 5 and 30, matching the roster screen.
        for (int i = 0; i < 5; i++) assertRow(compared.get(i), names[i], period[i], total[i]);

        // The header has no category name here; its labels still stand over their columns, turned or not.
        View[] shown = headerAndFirstRow(compare);
        // The period label's horizontal centre must equal that of the period value in the first
        // row beneath it.
        assertEquals(centre(shown[1].findViewById(R.id.tvCurrentPeriodPoint)), centre(shown[0].findViewById(R.id.tvHeaderLastPeriod)));
        RuntimeEnvironment.setQualifiers("+land");
        // After the landscape qualifier is set, the same intent builds a fresh activity, and the
        // third cells of header and row are compared the same way.
        shown = headerAndFirstRow(start(next));
        ViewGroup labels = shown[0].findViewById(R.id.layoutContainer), values = shown[1].findViewById(R.id.layoutContainer);
        assertEquals(centre(values.getChildAt(2)), centre(labels.getChildAt(2)));
    }

    // ---- the state sign-in leaves, and driving the screens ----

    private Pooler signIn(String account) throws Exception {
        Configuration configuration;
        try (InputStream in = app.getAssets().open("config-staging.json")) {
            // The asset is decoded with the app's default JSON parser and the Configuration
            // serializer.
            configuration = JsonParserFactory.INSTANCE.getDefault().decodeFromString(Configuration.Companion.serializer(),
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The configuration is set both in DataManager and in the application context, and the
        // account id in DataManager, before any API call is made.
        DataManager.getInstance().setConfiguration(configuration);
        ApplicationManager.applicationContext.setConfiguration(configuration);
        DataManager.getInstance().setUserUmId(account);
        // Seconds since the epoch, as the token request carries it.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The tokens themselves are not kept here. get throws if the request fails, which stops
        // sign-in before the pooler call.
        this.<SecurityTokens>get(callback -> SecurityAPI.getTokens(app, callback,
                new OAuthRequest("http://www.gigya.com/", ApplicationManager.SECURITY_TOKEN_CLIENT_ID, account, timestamp)));
        Pooler pooler = get(callback -> PoolerAPI.getPoolerWithUID(app, callback));
        // The static field is filled with the signed-in pooler, as the splash screen would leave
        // it, before any screen starts.
        SplashActivity.startPooler = pooler;
        Pool pool = get(callback -> PoolAPI.getPoolInformation(app, callback, false));
        DataManager.getInstance().setCurrentPool(pool);
        // The pool's image URLs are copied into DataManager alongside the pool itself.
        DataManager.getInstance().setImgUrls(pool.getMetaData().getImgUrls());
        return pooler;
    }

    /**
     * start returns whether the request was issued. get asserts that it is true before waiting.
     */
    private interface Call<T> {
        boolean start(ApiRequest.Callback<T> callback);
    }

    private <T> T get(Call<T> call) throws Exception {
        // A one-slot array lets the anonymous callback write a result that the enclosing method
        // reads. The slot holds either the value or an AssertionError.
        Object[] result = new Object[1];
        assertTrue(call.start(new ApiRequest.Callback<T>() {
            @Override
            public void success(T value) {
                result[0] = value;
            }

            @Override
            public void error(Exception e) {
                // The error is stored rather than thrown so it reaches the test thread, where get
                // rethrows it. A success carrying null leaves the slot empty, and waitFor then
                // times out.
                result[0] = new AssertionError("request failed", e);
            }
        }));
        waitFor(() -> result[0] != null);
        if (result[0] instanceof AssertionError) throw (AssertionError) result[0];
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    private static <A extends Activity> A start(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component name, so the intent must name
        // its component explicitly.
        @SuppressWarnings("unchecked") Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible. The
        // looper is then idled so posted work runs.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including callbacks posted from network
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (answers arrive from the network threads) until the value is there. */
    private static <T> T waitFor(Supplier<T> value) {
        // 20 seconds in all, checked each round before sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            T v = value.get();
            // Rejecting Boolean.FALSE lets a Boolean supplier act as a condition: false keeps
            // polling, and true is returned as soon as it holds.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                // The short sleep gives network threads time to answer before the looper is pumped
                // again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not get there");
    }

    private void onPage(Activity activity, int page) {
        // The expected counter is the string resource formatted with the page and a total of 6.
        // The list must also be shown, since the counter may update before the page does.
        String counter = app.getString(R.string.round_on_total_category, page, 6);
        waitFor(() -> counter.equals(text(activity, R.id.tvNumberOfRound)) && activity.findViewById(R.id.lvPoolRound).isShown());
    }

    /** Taps the row of a category page and returns its performer's id. */
    private static int pick(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lvPoolRound);
        // The list is measured and laid out at 720 by 4000 so it creates child views. getChildAt
        // counts laid-out children, which matches the adapter position only while the first row is
        // at the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        list.getChildAt(position).findViewById(R.id.cvPoolPlayer).performClick();
        idle();
        // The id comes from the adapter's item at the same position as the tapped child.
        return ((Performer) list.getAdapter().getItem(position)).getId();
    }

    /** The performer rows of the screen's score list, once it holds the expected count. */
    private static List<View> rows(Activity activity, int count) {
        return waitFor(() -> {
            ScoreListView list = activity.findViewById(R.id.scoreListView);
            List<View> rows = new ArrayList<>();
            // The adapter may still be null, giving no rows. Views without a playerInfoCell, such
            // as the header, are skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a fresh row, independent of what the
                // screen shows.
                View row = list.getAdapter().getView(i, null, list);
                if (row.findViewById(R.id.playerInfoCell) != null) rows.add(row);
            }
            // Anything but the exact count returns null so waitFor keeps polling while the data
            // loads.
            return rows.size() == count ? rows : null;
        });
    }

    /** The score list's header and first performer row as the list lays them out on the screen. */
    private static View[] headerAndFirstRow(Activity activity) {
        ListView list = activity.findViewById(R.id.scoreListView);
        return waitFor(() -> {
            View[] shown = new View[2];
            // Walking from the last child to the first makes the final write to each slot come
            // from the topmost child of its kind. Slot 0 is the header and slot 1 the first
            // performer row.
            for (int i = list.getChildCount() - 1; i >= 0; i--) {
                shown[list.getChildAt(i).findViewById(R.id.round_header) != null ? 0 : 1] = list.getChildAt(i);
            }
            // A row with zero width has not been laid out yet, so its position could not be
            // compared.
            return shown[0] != null && shown[1] != null && shown[1].getWidth() > 0 ? shown : null;
        });
    }

    private static int centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The x coordinate of the view's horizontal centre in window coordinates, so views in
        // different rows can be compared.
        return at[0] + view.getWidth() / 2;
    }

    private static void assertRow(View row, String name, String period, String total) {
        assertEquals(name, text(row, R.id.tvPlayerName));
        // The name is passed as the assertion message so a failure tells which row it was.
        assertEquals(name, period, text(row, R.id.tvCurrentPeriodPoint));
        assertEquals(name, total, text(row, R.id.tvTotalPoint));
    }

    private static AlertDialog dialog() {
        // Only an AlertDialog that is still showing counts, so a dismissed earlier dialog is not
        // returned.
        return waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog shows its message in the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view covers the activity's whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
