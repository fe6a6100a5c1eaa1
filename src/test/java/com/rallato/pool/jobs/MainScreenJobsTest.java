/*
 * Exercises the main screen and the activities it opens under Robolectric against the local
 * PoolServer, each test starting from the state JobState leaves. setUp waits for the server's
 * port, clears the request cache, runs launched and stores the signed-in pooler as current.
 * startMain builds MainActivity and waits until the home list shows a group, and select switches
 * sections through Session.chooseInDrawer by menu icon. Answers come on other threads, so waitFor
 * advances the main looper and re-checks a probe until it yields a value. The list helpers render
 * each adapter position to read rows, and post acts on the server as another pooler would.
 */
package com.rallato.pool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appboy.Appboy;
import com.appboy.enums.NotificationSubscriptionType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.MenuItem;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.stub.PoolServer;
import com.rallato.pool.ui.activity.DebugActivity;
import com.rallato.pool.ui.activity.InjuriesActivity;
import com.rallato.pool.ui.activity.InjuryDetailActivity;
import com.rallato.pool.ui.activity.MainActivity;
import com.rallato.pool.ui.activity.ManageAlertsActivity;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.activity.SplashActivity;
import com.rallato.pool.ui.activity.StandingActivity;
import com.rallato.pool.ui.activity.WebPageActivity;
import com.rallato.pool.ui.fragment.GroupsFragment;
import com.rallato.pool.ui.fragment.HomeFragment;
import com.rallato.pool.ui.fragment.InformationFragment;
import com.rallato.pool.ui.fragment.InjuriesFragment;
import com.rallato.pool.ui.fragment.PrizeFragment;
import com.rallato.pool.ui.fragment.ProfileFragment;
import com.rallato.pool.ui.fragment.PromotionFragment;
import com.rallato.pool.ui.fragment.RosterFragment;
import com.rallato.pool.ui.fragment.StandingFragment;
import com.rallato.pool.ui.view.CountDownExchangeView;
import com.rallato.pool.ui.view.GroupSearchView;
import com.rallato.pool.ui.view.UserListView;
import com.rallato.pool.ui.view.UserProfileView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The main screen's jobs against the pool stand-in: each screen started as the app starts it
 * behind the expiry check, with the state the start and sign-in leave (JobState: the development
 * configuration, the pool, tokens and the pooler of Marie, who administers "Office league" and is
 * invited to "Family pool").
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Started in setUp and stopped in tearDown around every test.
     */
    private PoolServer server;
    private Application app;

    @Before
    public void setUp() {
        // Retries while another process holds the configured port.
        server = JobState.INSTANCE.poolServer();
        app = RuntimeEnvironment.getApplication();
        // Empties the shared request queue's cache so each test's calls reach the server just
        // started, not answers cached by an earlier test.
        ApiRequest.getRequestQueue(app).getCache().clear();
        JobState.INSTANCE.launched();
        // launched must run first: the pooler call needs the configuration and pool it loads.
        DataManager.getInstance().setCurrentPooler(JobState.INSTANCE.poolerSignedIn());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerOpensEachSectionAndTheActivitiesOfItsActionItems() {
        MainActivity main = startMain();
        Map<Integer, Class<?>> sections = new HashMap<>();
        sections.put(R.drawable.ic_menu_home, HomeFragment.class);
        sections.put(R.drawable.ic_menu_roster, RosterFragment.class);
        sections.put(R.drawable.ic_menu_groups, GroupsFragment.class);
        sections.put(R.drawable.ic_menu_standing, StandingFragment.class);
        sections.put(R.drawable.ic_menu_injured, InjuriesFragment.class);
        sections.put(R.drawable.ic_menu_prize, PrizeFragment.class);
        sections.put(R.drawable.ic_menu_promo, PromotionFragment.class);
        sections.put(R.drawable.ic_menu_information, InformationFragment.class);
        sections.put(R.drawable.ic_menu_profile, ProfileFragment.class);
        List<MenuItem> menu = DataManager.getInstance().getMenu();
        // Eleven entries: the nine sections mapped above plus the exchange and rds entries, which
        // start other screens instead of a fragment.
        assertEquals(11, menu.size());
        // Starts as the home title, so an entry that starts another screen before any section is
        // chosen is checked against it.
        String title = main.getActionBar().getTitle().toString();
        for (int i = 0; i < menu.size(); i++) {
            Session.chooseInDrawer(main, i);
            int icon = menu.get(i).getIcon();
            if (icon == R.drawable.ic_menu_exchange) {
                // The exchange entry starts PoolActivity and leaves the current fragment in place.
                assertEquals(PoolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else if (icon == R.drawable.ic_menu_rds) {
                // No store app is installed here, so the store's web page opens.
                assertEquals("https://play.google.com/store/apps/details?id=com.rallato.multisports", shadowOf(main).getNextStartedActivity().getDataString());
            } else {
                // The menu title is the failure message; the fragment now in the container must be
                // the class the entry's icon maps to.
                assertEquals(menu.get(i).getMenuTitle(), sections.get(icon), main.getFragmentManager().findFragmentById(R.id.container).getClass());
                // Only sections change the expected title, to the upper-cased menu title.
                title = menu.get(i).getMenuTitle().toUpperCase();
            }
            // The section's title once the drawer has closed; an entry that opens another screen keeps it.
            assertEquals(title, main.getActionBar().getTitle().toString());
        }

        // Back home through the drawer, its "Joindre" button shows the search of the menu the activity built.
        select(main, R.drawable.ic_menu_home);
        ListView home = main.findViewById(R.id.listView);
        // rowOf answers null until the home adapter holds a GroupSearchView row, so waitFor
        // retries until it does.
        View join = waitFor(() -> rowOf(home, GroupSearchView.class)).findViewById(R.id.rlFindButton);
        android.view.MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.search);
        // The search item stays hidden until the join button is clicked.
        assertTrue(!search.isVisible());
        join.performClick();
        assertTrue(search.isVisible());
    }

    @Test
    public void homeShowsMeMyGroupsInvitationsAndInjuriesAndAcceptsAndRejectsInvitations() throws Exception {
        // Chloe, admin of "Family pool", also invites me into a group she creates.
        String chloe = post("/oauth/token", null, "{\"grant_type\":\"http://www.gigya.com/\",\"client_id\":\"test\",\"uid\":\"uid-0003\",\"timestamp\":\"1\"}").path("access_token").asText();
        // The id the server gives the new group goes into the invitation body on the next line.
        int rinkRats = post("/groups", chloe, "{\"admin_id\":3,\"name\":\"Rink rats\",\"is_public\":false}").path("id").asInt();
        // Invites pooler 1, whom the home list is then expected to show with a "Rink rats"
        // invitation.
        post("/invitations", chloe, "{\"origin\":\"admin\",\"pooler_requested\":false,\"group_id\":" + rinkRats + ",\"pooler_id\":1}");
        MainActivity main = startMain();
        ListView home = main.findViewById(R.id.listView);
        String shown = text(home);
        // Compared upper-cased on both sides, so letter case in the rows does not matter.
        for (String expected : new String[]{"Marie", "Office league", "Family pool", "Caron", "Cloutier"}) {
            assertTrue(expected + " in\n" + shown, shown.toUpperCase().contains(expected.toUpperCase()));
        }
        assertNotNull(rowOf(home, CountDownExchangeView.class));
        assertNotNull(rowOf(home, UserProfileView.class));

        // Accepting the invitation to "Family pool" makes it one of my groups.
        row(home, "Family pool").findViewById(R.id.btnAccept).performClick();
        // Two invitations before, so exactly one left plus a "Family pool" group proves the accept
        // was applied.
        waitFor(() -> items(home).stream().filter(GroupInvitation.class::isInstance).count() == 1
                && items(home).stream().anyMatch(o -> o instanceof Group && ((Group) o).getName().equals("Family pool")));
        // Rejecting the one to "Rink rats" asks first.
        row(home, "Rink rats").findViewById(R.id.btRefuse).performClick();
        // The refuse click opens a confirmation dialog; its positive button sends the rejection.
        waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Done once no invitation item is left and no row text mentions the rejected group.
        waitFor(() -> items(home).stream().noneMatch(GroupInvitation.class::isInstance) && !text(home).contains("Rink rats"));

        // rowWith gives the first row holding a more button; its click is expected to start
        // InjuriesActivity.
        rowWith(home, R.id.btnMore).findViewById(R.id.btnMore).performClick();
        assertEquals(InjuriesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void standingsShowMeTheExpertsAndAPageSearchAndPageFurtherInAllStandings() {
        MainActivity main = startMain();
        select(main, R.drawable.ic_menu_standing);
        UserListView list = main.findViewById(R.id.cvUserListView);
        // Waits until a late name appears, then returns the whole upper-cased text for the checks
        // below.
        String shown = waitFor(() -> text(list).toUpperCase().contains("EMMA") ? text(list).toUpperCase() : null);
        for (String pooler : new String[]{"MARIE TREMBLAY", "EXPERTS", "CHLOE", "BRUNO LEFEBVRE", "LUC GAGNON"}) {
            assertTrue(pooler + " in\n" + shown, shown.contains(pooler));
        }

        // Three letters search the poolers, in the menu the activity built once the drawer closed.
        android.view.MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.search);
        ((SearchView) search.getActionView()).setIconified(false);
        ((SearchView) search.getActionView()).setQuery("gag", false);
        UserListView found = main.findViewById(R.id.searchListView);
        // The search list becomes visible once results arrive.
        String results = waitFor(() -> found.getVisibility() == View.VISIBLE ? text(found).toUpperCase() : null);
        // "gag" must match one pooler's surname and not the signed-in one's.
        assertTrue(results, results.contains("GAGNON") && !results.contains("TREMBLAY"));

        // "All standings" opens the whole standing, which pages further as its rows are shown.
        rowWith(list, R.id.btnMore).findViewById(R.id.btnMore).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(StandingActivity.class.getName(), all.getComponent().getClassName());
        // The static page size is lowered to 2, so seeing more than two poolers proves that at
        // least a second page was fetched.
        int limit = UserListView.DOWNLOAD_LIMIT;
        UserListView.DOWNLOAD_LIMIT = 2;
        try {
            StandingActivity standing = Robolectric.buildActivity(StandingActivity.class, all).setup().get();
            UserListView pages = standing.findViewById(R.id.cvUserListView);
            // Returns true or null because waitFor keeps going on null and on Boolean.FALSE.
            waitFor(() -> text(pages).length() > 0 && items(pages).stream().filter(Pooler.class::isInstance).count() > 2 ? true : null);
        } finally {
            // Restored in finally, so later tests get the original page size even when the wait
            // times out.
            UserListView.DOWNLOAD_LIMIT = limit;
        }
    }

    @Test
    public void injuriesListTheInjuredAndOpenThePlayersDetail() {
        MainActivity main = startMain();
        select(main, R.drawable.ic_menu_injured);
        ListView list = main.findViewById(R.id.lvInjuries);
        // Waits for a name far down the list, so the list has loaded.
        waitFor(() -> text(list).contains("Cloutier") ? true : null);
        // Clicks the rendered row holding "Caron"; its click should record the detail start read
        // next.
        row(list, "Caron").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InjuryDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity injury = Robolectric.buildActivity(InjuryDetailActivity.class, detail).setup().get();
        TextView city = injury.findViewById(R.id.tvCity);
        // The detail fields fill only after the player's data arrives.
        waitFor(() -> city.getText().length() > 0 ? true : null);
        assertEquals("Sherbrooke", city.getText().toString());
        assertTrue(((TextView) injury.findViewById(R.id.tvPlayerName)).getText().toString().contains("Caron"));
        assertEquals("C", ((TextView) injury.findViewById(R.id.tvPosition)).getText().toString());
        assertEquals("Upper body", ((TextView) injury.findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void prizesAndPromotionsComeFromTheConfigurationAndOpenTheirLinks() {
        MainActivity main = startMain();
        select(main, R.drawable.ic_menu_prize);
        // The prize list exists only once the section's fragment has built its view.
        RecyclerView prizes = waitFor(() -> main.findViewById(R.id.prizes_recyclerview));
        // Two prizes come from the configuration; the second one's title and link are checked.
        waitFor(() -> prizes.getChildCount() == 2 ? true : null);
        assertEquals("Period prize", ((TextView) prizes.getChildAt(1).findViewById(R.id.title_textview)).getText().toString());
        prizes.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:18089/pages/prize-2", shadowOf(main).getNextStartedActivity().getDataString());

        select(main, R.drawable.ic_menu_promo);
        RecyclerView promotions = waitFor(() -> main.findViewById(R.id.promotions_recyclerview));
        // One promotion, whose click starts a view of the configured link.
        waitFor(() -> promotions.getChildCount() == 1 ? true : null);
        promotions.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18089/pages/promotion", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void informationOpensPagesRatingContactAndTheDebugScreenAfterTenTapsOnTheVersion() {
        MainActivity main = startMain();
        select(main, R.drawable.ic_menu_information);
        View information = main.getFragmentManager().findFragmentById(R.id.container).getView();

        // Rows and page names pair by index: llFAQ at index 1 must open WebPageActivity loading
        // the pages path ending in faq.
        int[] rows = {R.id.llRules, R.id.llFAQ, R.id.llModUsage, R.id.llConfidentiality};
        String[] pages = {"rules", "faq", "modality", "privacy"};
        for (int i = 0; i < rows.length; i++) {
            information.findViewById(rows[i]).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
            Activity web = Robolectric.buildActivity(WebPageActivity.class, page).setup().get();
            WebView webView = waitFor(() -> web.findViewById(R.id.web_view));
            // The WebView loads its page after setup, so the last loaded URL is awaited.
            assertEquals("http://127.0.0.1:18089/pages/" + pages[i], waitFor(() -> shadowOf(webView).getLastLoadedUrl()));
        }

        information.findViewById(R.id.llRankApp).performClick();
        // The rating row opens a dialog instead of starting an activity; it is dismissed before
        // going on.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        information.findViewById(R.id.llJoinUs).performClick();
        // The contact row starts a chooser; the mail intent is wrapped in its EXTRA_INTENT, and
        // the address is the data's scheme-specific part.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@studio.example", mail.getData().getSchemeSpecificPart());

        TextView version = information.findViewById(R.id.tvAppVersion);
        assertEquals("version: 1.10.4(2695000) STAGING", version.getText().toString());
        // Nine taps start nothing; the tenth starts DebugActivity.
        for (int i = 0; i < 9; i++) version.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        version.performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileOpensAlertsAndLogoutSignsOutAndRestartsAtTheLauncher() {
        MainActivity main = startMain();
        select(main, R.drawable.ic_menu_profile);
        View profile = main.getFragmentManager().findFragmentById(R.id.container).getView();
        // The alerts row starts ManageAlertsActivity.
        profile.findViewById(R.id.llEditAlerts).performClick();
        assertEquals(ManageAlertsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.llLogout).performClick();
        // Logout asks first; the dialog is awaited because it may be shown after the click
        // returns.
        AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming is expected to start SplashActivity, finish the main screen, clear the token
        // and set the authenticated pooler id to -1.
        Intent restart = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(DataManager.getInstance().getUserSecurityToken());
        assertEquals(-1, DataManager.getInstance().getAuthenticatedPoolerId());
    }

    @Test
    public void alertsListTheTopicAndSwitchingItSavesItAndReachesThePushSubscription() {
        Activity alerts = Robolectric.buildActivity(ManageAlertsActivity.class, ManageAlertsActivity.newIntent(app)).setup().get();
        // The toggle exists once the topics have loaded.
        Button toggle = waitFor(() -> alerts.findViewById(R.id.alertToggle));
        // The topic's title and description are translated, not shown as their keys.
        assertEquals("Notifications", ((TextView) alerts.findViewById(R.id.alertTitle)).getText().toString());
        // No raw string key may show anywhere under the content view.
        assertFalse(text(alerts.findViewById(android.R.id.content)).contains("preferences_notification"));
        assertEquals(app.getString(R.string.manage_alerts_yes), toggle.getText().toString());

        toggle.performClick();
        // One click switches the label to "no", the saved state, and then the push subscription to
        // unsubscribed; the second click brings it back to subscribed.
        waitFor(() -> toggle.getText().toString().equals(app.getString(R.string.manage_alerts_no)) ? true : null);
        waitFor(() -> Appboy.getInstance(app).getCurrentUser().getPushNotificationSubscriptionType() == NotificationSubscriptionType.UNSUBSCRIBED ? true : null);
        toggle.performClick();
        waitFor(() -> Appboy.getInstance(app).getCurrentUser().getPushNotificationSubscriptionType() == NotificationSubscriptionType.SUBSCRIBED ? true : null);
    }

    @Test
    public void debugShowsTheEnvironmentsAndTheTokenAndSavesAnotherEnvironment() {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Runs the queued main-looper work once so the token and environment list are filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) debug.findViewById(R.id.pushTokenValue)).getText().length() > 0);
        Spinner environments = debug.findViewById(R.id.environmentSpinner);
        assertEquals(View.VISIBLE, environments.getVisibility());
        // The spinner lists four environments.
        assertEquals(4, environments.getAdapter().getCount());
        assertFalse(text(debug.findViewById(android.R.id.content)).contains("debug_panel_"));

        // Selecting index 1 and saving is expected to store "qa" under environment_key in
        // commonSharedPrefs.
        environments.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving logs out and ends the process a second later: the clock is not run that far.
        debug.findViewById(R.id.save).performClick();
        assertEquals("qa", app.getSharedPreferences("commonSharedPrefs", Context.MODE_PRIVATE).getString("environment_key", null));
    }

    @Test
    public void eachSectionBuildsItsBannerFromTheConfigurationsAdUnitAndStillShows() {
        MainActivity main = startMain();
        // The home banner lives in the GroupSearchView row.
        assertEquals("[/6499/example/androidphone/home]", adUnits(rowOf(main.findViewById(R.id.listView), GroupSearchView.class)).toString());
        select(main, R.drawable.ic_menu_injured);
        ListView injuries = main.findViewById(R.id.lvInjuries);
        waitFor(() -> text(injuries).contains("Cloutier") ? true : null);
        // Row 0 of the injuries list is rendered to find its banner.
        assertEquals("[/6499/example/androidphone/injuries]", adUnits(injuries.getAdapter().getView(0, null, injuries)).toString());
        select(main, R.drawable.ic_menu_information);
        assertEquals("[/6499/example/androidphone/info]", adUnits(main.findViewById(R.id.container)).toString());
        select(main, R.drawable.ic_menu_profile);
        assertEquals("[/6499/example/androidphone/profile]", adUnits(main.findViewById(R.id.container)).toString());
        // The profile's logout row is still shown alongside the banner.
        assertTrue(main.findViewById(R.id.llLogout).isShown());
    }

    // ---- screens ----

    private MainActivity startMain() {
        // Built from MainActivity.newIntent as the app starts it; returns only once the home list
        // shows "Office league", so the home data has loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app)).setup().get();
        ListView home = main.findViewById(R.id.listView);
        waitFor(() -> text(home).contains("Office league") ? true : null);
        return main;
    }

    /**
     * Chooses every entry whose icon matches; with no match nothing is chosen and no error is
     * raised.
     */
    private void select(MainActivity main, int icon) {
        List<MenuItem> menu = DataManager.getInstance().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).getIcon() == icon) Session.chooseInDrawer(main, i);
        }
    }

    /**
     * Reads the adapter's items, not its views, so tests can check item types.
     */
    private static List<Object> items(AdapterView<?> list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i));
        return items;
    }

    /**
     * Renders each position with no recycled view and returns the first whose view is of the type;
     * null when none is, so waitFor can retry.
     */
    private static View rowOf(AdapterView<?> list, Class<?> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (type.isInstance(row)) return row;
        }
        return null;
    }

    /**
     * Depth-first over the view tree; every AdView found must have an ad size, and its unit id is
     * added in tree order.
     */
    private static List<String> adUnits(View view) {
        List<String> units = new ArrayList<>();
        if (view instanceof AdView) {
            assertNotNull(((AdView) view).getAdSize());
            units.add(((AdView) view).getAdUnitId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) units.addAll(adUnits(((ViewGroup) view).getChildAt(i)));
        }
        return units;
    }

    /**
     * Like rowOf but matched by a child view id, and throws instead of returning null.
     */
    private static View rowWith(AdapterView<?> list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(id) != null) return row;
        }
        throw new AssertionError("No row holds view " + id);
    }

    /** The row of an adapter view whose text holds the given text, rendered through its adapter. */
    private static View row(AdapterView<?> list, String holding) {
        // Matched case-insensitively; the failure lists the whole list's text to show what was
        // there.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).toUpperCase().contains(holding.toUpperCase())) return row;
        }
        throw new AssertionError("No row holds " + holding + " in:\n" + text(list));
    }

    /** What another pooler does meanwhile, through the stand-in's own API. */
    private static JsonNode post(String path, String token, String body) throws IOException {
        // Goes straight to the server's HTTP port, not through the app's request queue.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18089" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The token call passes null and so sends no Authorization header.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws for error statuses, so a refused request fails
        // the test with an IOException.
        try (InputStream in = connection.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    /** Runs the main looper (the stand-in answers on other threads) until found gives a value. */
    private static <T> T waitFor(Supplier<T> found) {
        // At most 300 rounds: each advances the main looper's clock 100 ms and runs what is due,
        // giving 30 s of looper time and at least 6 s of real time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = found.get();
            // Both null and Boolean.FALSE mean not yet, so boolean probes can be awaited.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                // The real sleep gives network threads time to post their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Every shown text under view, adapter views' rows included (rendered through their adapter). */
    private static String text(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // A view that is not VISIBLE is skipped with all its children, so hidden sections add no
        // text.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels are collected too.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        // Adapter views are read through the adapter, so rows outside the attached children count
        // too; a null adapter stops the loop.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) collect(adapter.getView(i, null, (ViewGroup) view), all);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }
}
