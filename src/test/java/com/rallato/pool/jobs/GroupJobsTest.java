/*
 * Exercises the group features against a PoolServer that each test starts through Session and
 * stops afterwards. State is arranged and checked with direct HTTP calls made under a user's
 * token. The flows themselves run through activities built with Robolectric and driven by clicks,
 * text and dialog answers, waiting on each result. The tests rely on data the server holds from
 * the start: group 1 ("Office league"), group 2 ("Family pool") and pooler ids such as 1, 2, 4, 5
 * and 6. The helpers at the end find started screens, the private search view, adapter-rendered
 * rows, confirmation dialogs, and messages shown as a toast or in the window.
 */
package com.rallato.pool.jobs;

import static com.rallato.pool.jobs.Session.BRUNO;
import static com.rallato.pool.jobs.Session.EMMA;
import static com.rallato.pool.jobs.Session.LUC;
import static com.rallato.pool.jobs.Session.MARIE;
import static com.rallato.pool.jobs.Session.await;
import static com.rallato.pool.jobs.Session.http;
import static com.rallato.pool.jobs.Session.position;
import static com.rallato.pool.jobs.Session.row;
import static com.rallato.pool.jobs.Session.signIn;
import static com.rallato.pool.jobs.Session.text;
import static com.rallato.pool.jobs.Session.tokenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.MenuItem;
import com.rallato.pool.stub.PoolServer;
import com.rallato.pool.ui.activity.GroupAdministrationActivity;
import com.rallato.pool.ui.activity.GroupAdministrationUserInviteActivity;
import com.rallato.pool.ui.activity.GroupDetailActivity;
import com.rallato.pool.ui.activity.GroupInvitationActivity;
import com.rallato.pool.ui.activity.MainActivity;
import com.rallato.pool.ui.view.GroupSearchView;
import com.sm360.commons.android.library.activity.AvatarChoose;
import com.sm360.commons.android.library.activity.IntentTrackerSocialShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The group jobs, through the screens, against the pool back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * A new server object for every test, assigned in startServer and stopped in stopServer.
     */
    private PoolServer server;

    @Before
    public void startServer() throws Exception {
        server = Session.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** My groups and pending invitations; find and ask to join; create; name taken; name too short. */
    @Test
    public void groups() throws Exception {
        // EMMA creates a public group as admin 5. Being public lets the search below find it, and
        // its join requests are later read back under EMMA's token.
        JsonNode hockey = http("POST", "/groups", tokenOf(EMMA), "{\"admin_id\":5,\"name\":\"Hockey fans\",\"is_public\":true}");
        // Four private groups with MARIE as admin 1 lengthen her group list.
        for (String more : new String[] {"Curling", "Darts", "Golf", "Tennis"})
            http("POST", "/groups", tokenOf(MARIE), "{\"admin_id\":1,\"name\":\"" + more + "\",\"is_public\":false}");
        signIn(MARIE);
        // Once the activity is set up, the group section is chosen from the drawer by its menu
        // title.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(Session.app())).setup().get();
        openDrawerEntry(main, main.getString(R.string.menu_group));

        // "OFFICE LEAGUE (1)" is Office league with one pending join request; it must show along
        // with FAMILY POOL before the test goes on.
        await("groups, invitation and join request", () -> {
            String shown = text(main.findViewById(R.id.groupListView)).toUpperCase();
            return shown.contains("OFFICE LEAGUE") && shown.contains("FAMILY POOL") && shown.contains("OFFICE LEAGUE (1)");
        });

        ListView groups = main.findViewById(R.id.groupListView);
        // Scrolled down, the banner's row comes in as groups leave the top: each row shows what its place holds.
        groups.scrollListBy(groups.getHeight() / 2);
        for (int i = 0; i < groups.getChildCount(); i++)
            assertEquals(text(groups.getAdapter().getView(groups.getFirstVisiblePosition() + i, null, groups)), text(groups.getChildAt(i)));
        // The find and create panel is itself a row of the list, picked out by its create button.
        GroupSearchView panel = (GroupSearchView) rowWith(groups, R.id.btCreateGroup);
        panel.findViewById(R.id.rlFindButton).performClick();
        SearchView search = searchView(panel);
        // The query is set without submitting, and "hoc" must still bring up Hockey fans. The
        // results list is the child at index 1 of the group list's parent.
        search.setQuery("hoc", false);
        ListView found = (ListView) ((ViewGroup) groups.getParent()).getChildAt(1);
        await("search results", () -> found.getVisibility() == View.VISIBLE && text(found).toUpperCase().contains("HOCKEY"));
        // A non-zero height means the rows are laid out before one is clicked.
        await("search results laid out", () -> found.getHeight() > 0);
        row(found, "HOCKEY").findViewById(R.id.btAction).performClick();
        awaitShown(main, main.getString(R.string.group_join_invite_message));
        // The request is recorded on the group's invitations, seen under EMMA's token, with pooler
        // id 1 as the one asking.
        JsonNode requests = http("GET", "/groups/" + hockey.path("id").asInt() + "/invitations", tokenOf(EMMA), null);
        assertEquals(1, requests.path(0).path("pooler").path("id").asInt());

        // Meanwhile I answer Office league's join request elsewhere: the list that comes after no longer shows it.
        int request = http("GET", "/groups/1/invitations", tokenOf(MARIE), null).path(0).path("id").asInt();
        http("PUT", "/invitations/" + request, tokenOf(MARIE), "{\"status\":\"accepted\"}");
        EditText name = panel.findViewById(R.id.editCreateGroup);
        name.setText("Lunch club");
        panel.findViewById(R.id.btCreateGroup).performClick();
        // Creating opens GroupDetailActivity, whose intent carries the new group's id, checked
        // against the server below.
        Intent detail = nextStarted(main, GroupDetailActivity.class);
        await("groups after the new one", () -> text(groups).toUpperCase().contains("LUNCH CLUB"));
        // After the refresh that follows creation, the accepted request's "(1)" is gone; the list
        // text is the failure message.
        assertFalse(text(groups), text(groups).toUpperCase().contains("OFFICE LEAGUE (1)"));
        // 0 comes back if the extra is absent, and the server lookup below would then fail.
        int created = detail.getIntExtra(GroupDetailActivity.EXTRA_GROUP_ID, 0);
        assertEquals("Lunch club", http("GET", "/groups/" + created, Session.tokenOf(MARIE), null).path("name").asText());

        // The name differs from the existing Office league only in case and is still refused, with
        // the typed name put into the conflict message.
        name.setText("office league");
        panel.findViewById(R.id.btCreateGroup).performClick();
        awaitShown(main, main.getString(R.string.group_conflit_error_message, "office league"));

        // Two letters padded with spaces. The refusal is decided at once: its dialog is checked
        // right after the click, with no await.
        name.setText(" ab ");
        panel.findViewById(R.id.btCreateGroup).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(main.getString(R.string.group_search_error_group_to_small),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }

    /** The group's standing, then its chat: last page oldest first, older page, a new message; removed, it leaves. */
    @Test
    public void groupDetail() throws Exception {
        // BRUNO, pooler 2, posts ten messages to group 1 on top of those it already holds.
        String bruno = tokenOf(BRUNO);
        for (int i = 1; i <= 10; i++) {
            http("POST", "/groups/1/messages", bruno, "{\"pooler_id\":2,\"content\":\"Message " + i + "\"}");
        }
        signIn(LUC);
        // With LUC signed in, the screen opens straight on the standing tab of group 1.
        Activity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                GroupDetailActivity.newIntent(Session.app(), 1, GroupDetailActivity.TAB_STANDING)).setup().get();
        JsonNode members = http("GET", "/groups/1", tokenOf(LUC), null).path("poolers");
        List<String> names = new ArrayList<>();
        for (JsonNode member : members) names.add(member.path("first_name").asText().toUpperCase());
        // The last member's name on screen is taken as the sign that the whole standing has
        // loaded.
        await("group standing", () -> detail.findViewById(R.id.cvUserListView) != null
                && text(detail.findViewById(R.id.cvUserListView)).toUpperCase().contains(names.get(names.size() - 1)));
        String ranked = text(detail.findViewById(R.id.cvUserListView)).toUpperCase();
        // Each name must appear before the next, in the order the server lists the poolers.
        for (int i = 1; i < names.size(); i++) {
            assertTrue(ranked, ranked.indexOf(names.get(i - 1)) < ranked.indexOf(names.get(i)));
        }
        // The first message the server lists for group 1 comes before the ten posted above; the
        // chat's last page must not include it.
        String first = http("GET", "/groups/1/messages?skip=0&count=1", bruno, null).path("messages").path(0).path("content").asText();

        detail.findViewById(R.id.rlTabBoard).performClick();
        await("last page of the chat", () -> {
            ListView chat = detail.findViewById(R.id.listView);
            return chat != null && text(chat).contains("Message 10");
        });
        ListView chat = detail.findViewById(R.id.listView);
        String page = text(chat);
        assertFalse(page, page.contains(first));
        // The newline keeps "Message 1" from matching inside "Message 10", so the oldest of the
        // ten must come above the newest.
        assertTrue(page, page.indexOf("Message 1\n") < page.indexOf("Message 10\n"));

        // The row labelled "Plus de messages"; clicking its position loads the older page, which
        // must put that first message above Message 1.
        int more = position(chat, "Plus de messages");
        chat.performItemClick(null, more, 0);
        await("older page", () -> text(detail.findViewById(R.id.listView)).contains(first));
        String all = text(detail.findViewById(R.id.listView));
        assertTrue(all, all.indexOf(first) < all.indexOf("Message 1\n"));

        ((EditText) detail.findViewById(R.id.editTextUserTextInput)).setText("Hello from Luc");
        // The wait ends only once the sent text shows up in the chat list.
        detail.findViewById(R.id.btnSend).performClick();
        await("sent message", () -> text(detail.findViewById(R.id.listView)).contains("Hello from Luc"));

        // As admin, MARIE removes pooler 4, the signed-in LUC, through the server. The open screen
        // must notice, finish with RESULT_CODE_GROUP_MODIFIED and show the removal toast.
        http("DELETE", "/groups/1/poolers/4", tokenOf(MARIE), null);
        await("leaving the removed member's group", detail::isFinishing);
        assertEquals(GroupDetailActivity.RESULT_CODE_GROUP_MODIFIED, shadowOf(detail).getResultCode());
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.message_user_removed_from_group)));
    }

    /** A member quits; the admin accepts a request, removes a member, changes the picture, deletes the group. */
    @Test
    public void administration() throws Exception {
        signIn(LUC);
        Activity quit = Robolectric.buildActivity(GroupAdministrationActivity.class,
                GroupAdministrationActivity.newIntent(Session.app(), 1)).setup().get();
        // LUC is a plain member of group 1, so the screen must show its quit section; the
        // visibility check waits for that layout to load.
        await("member view", () -> quit.findViewById(R.id.rlUserQuitGroup) != null
                && quit.findViewById(R.id.rlUserQuitGroup).getVisibility() == View.VISIBLE);
        quit.findViewById(R.id.btQuitGroup).performClick();
        answerYes();
        await("quit", quit::isFinishing);
        // Quitting finishes with RESULT_CODE_QUIT_GROUP, the same code that deleting the group
        // gives at the end.
        assertEquals(GroupAdministrationActivity.RESULT_CODE_QUIT_GROUP, shadowOf(quit).getResultCode());

        signIn(MARIE);
        Activity admin = Robolectric.buildActivity(GroupAdministrationActivity.class,
                GroupAdministrationActivity.newIntent(Session.app(), 1)).setup().get();
        // EMMA's pending request to group 1 must be among the rows before anything is clicked.
        await("join request", () -> admin.findViewById(R.id.listGroup) != null && text(admin.findViewById(R.id.listGroup)).contains("Emma"));
        row(admin.findViewById(R.id.listGroup), admin.getString(R.string.group_invitation_request)).findViewById(R.id.btnAccept).performClick();
        // The acceptance is done once pooler 5 is among the group's members on the server and the
        // request row has left the screen.
        await("Emma a member", () -> members().contains(5) && !text(admin.findViewById(R.id.listGroup)).contains(admin.getString(R.string.group_invitation_request)));

        // Removing BRUNO, pooler 2, needs the yes answer, after which both the server and the list
        // must drop him.
        row(admin.findViewById(R.id.listGroup), "Bruno").findViewById(R.id.btRemove).performClick();
        answerYes();
        await("Bruno removed", () -> !members().contains(2) && !text(admin.findViewById(R.id.listGroup)).contains("Bruno"));

        ListView list = admin.findViewById(R.id.listGroup);
        // The avatar sits in the group's own row; clicking it starts AvatarChoose for a result.
        row(list, "OFFICE LEAGUE").findViewById(R.id.ivAvatarIcon).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(admin).getNextStartedActivityForResult();
        assertEquals(AvatarChoose.class.getName(), choose.intent.getComponent().getClassName());
        Intent picked = pickAndCrop(choose.intent);
        // The picked and cropped image goes back as AvatarChoose's result. The screen then reports
        // the photo updated, and the server has an avatar file name for group 1.
        shadowOf(admin).receiveResult(choose.intent, Activity.RESULT_OK, picked);
        awaitShown(admin, admin.getString(R.string.group_admin_photo_updated));
        assertFalse(http("GET", "/groups/1", tokenOf(MARIE), null).path("avatar_filename").isNull());

        // The admin button's row deletes the group after the yes answer, and the group then leaves
        // MARIE's list on the server.
        row(admin.findViewById(R.id.listGroup), admin.getString(R.string.group_admin_button)).findViewById(R.id.btAction).performClick();
        answerYes();
        await("group deleted", admin::isFinishing);
        assertEquals(GroupAdministrationActivity.RESULT_CODE_QUIT_GROUP, shadowOf(admin).getResultCode());
        assertFalse(http("GET", "/poolers/1/groups", tokenOf(MARIE), null).toString().contains("Office league"));
    }

    /** The admin finds a pooler and invites them, a second time is refused; the share button carries the group link. */
    @Test
    public void invite() throws Exception {
        signIn(MARIE);
        Activity admin = Robolectric.buildActivity(GroupAdministrationActivity.class,
                GroupAdministrationActivity.newIntent(Session.app(), 1)).setup().get();
        await("members", () -> admin.findViewById(R.id.listGroup) != null && text(admin.findViewById(R.id.listGroup)).contains("Bruno"));
        ListView list = admin.findViewById(R.id.listGroup);
        // The row with the plus button opens the invite screen, whose intent is then built as a
        // real activity.
        rowWith(list, R.id.ivButtonPlus).performClick();
        Intent next = nextStarted(admin, GroupAdministrationUserInviteActivity.class);
        Activity invite = Robolectric.buildActivity(GroupAdministrationUserInviteActivity.class, next).setup().get();

        SearchView search = searchView(invite);
        ListView found = invite.findViewById(R.id.searchListView);
        // The same search and invite runs twice. The first answer is the sent-invitation message,
        // the second the conflict message for an invitation already made.
        for (String expected : new String[] {invite.getString(R.string.group_invite_message),
                invite.getString(R.string.group_conflit_invite_error_message)}) {
            invite.findViewById(R.id.rlFindButton).performClick();
            // Clearing first makes "feli" a change again on the second round, since SearchView
            // passes on a query only when it differs from the one before.
            search.setQuery("", false);
            search.setQuery("feli", false);
            await("Felix found", () -> found.getVisibility() == View.VISIBLE && text(found).toUpperCase().contains("FELIX"));
            row(found, "FELIX").findViewById(R.id.btAction).performClick();
            awaitShown(invite, expected);
        }
        // The invitation shows up for pooler 6, read under its own token.
        assertTrue(http("GET", "/poolers/6/invitations", tokenOf("uid-0006"), null).toString().contains("Office league"));

        // An app registered for sms: intents gives the invite button something to resolve. The
        // share screen is then started with its list of share intents.
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "org.example.sms";
        sms.activityInfo.name = "org.example.sms.Compose";
        shadowOf(invite.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")), sms);
        invite.findViewById(R.id.rlInviteButton).performClick();
        Intent share = nextStarted(invite, IntentTrackerSocialShareActivity.class);
        ArrayList<Intent> targets = share.getParcelableArrayListExtra("sm360.intent.extra.shareIntents");
        // The settings' group share URL, with "$1" replaced by the group id 1; the first share
        // intent's text must contain it.
        String link = DataManager.getInstance().getApplicationSettings().getGroupShareUrl().replace("$1", "1");
        assertTrue(targets.get(0).getStringExtra(Intent.EXTRA_TEXT), targets.get(0).getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    /** The join link opens the invitation screen of its group, and joining makes me a member. */
    @Test
    public void joinLink() throws Exception {
        signIn(BRUNO);
        // A deep link for group 2 on MainActivity's intent; the screen must hand it on to
        // GroupInvitationActivity.
        Intent link = MainActivity.newIntent(Session.app()).setData(Uri.parse("rdspool://group/join?groupId=2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent next = nextStarted(main, GroupInvitationActivity.class);
        Activity invitation = Robolectric.buildActivity(GroupInvitationActivity.class, next).setup().get();
        // The group name shows in capitals, and the admin's first name as it is.
        await("the group", () -> ((TextView) invitation.findViewById(R.id.tvGroupName)).getText().toString().equals("FAMILY POOL"));
        assertEquals("Chloe", ((TextView) invitation.findViewById(R.id.tvAdminName)).getText().toString());
        invitation.findViewById(R.id.btnAccept).performClick();
        await("joined", invitation::isFinishing);
        // Accepting finishes the screen, and the group is then among BRUNO's groups on the server.
        assertTrue(http("GET", "/poolers/2/groups", tokenOf(BRUNO), null).toString().contains("Family pool"));
    }

    // ---- helpers ----

    private static void openDrawerEntry(MainActivity main, String title) {
        // The entry is found by its position in DataManager's menu, matched on title, and
        // Session.chooseInDrawer takes that index; no match fails the test.
        List<MenuItem> items = DataManager.getInstance().getMenu();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getMenuTitle())) {
                Session.chooseInDrawer(main, i);
                return;
            }
        }
        throw new AssertionError("No drawer entry " + title);
    }

    /** The next screen of that class the activity started. */
    private static Intent nextStarted(Activity activity, Class<? extends Activity> screen) {
        // A one-slot array, because the lambda can only capture effectively final variables.
        Intent[] next = new Intent[1];
        await(screen.getSimpleName(), () -> {
            // Each call consumes one started intent, so intents of other classes met on the way
            // are dropped for good.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The search box of the action bar that the screen's menu gave to owner, once the window has built that menu. */
    private static SearchView searchView(Object owner) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, so the field
        // must be declared there; setAccessible opens it even though it is private.
        Field field = owner.getClass().getDeclaredField("mSearchView");
        field.setAccessible(true);
        // The field stays null until the options menu has been built, so the wait comes first.
        await("options menu", () -> {
            try {
                return field.get(owner) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (SearchView) field.get(owner);
    }

    /** The row of a list, rendered through its adapter, that holds a view of that id. */
    private static View rowWith(ListView list, int id) {
        // Rows come fresh from the adapter, off-screen ones included. The view returned is a new
        // one, not the row attached to the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(id) != null) return row;
        }
        throw new AssertionError("No row with " + list.getResources().getResourceEntryName(id));
    }

    /** The confirmation dialog on screen, answered yes. */
    private static void answerYes() {
        // The latest dialog must be an AlertDialog that is showing, and its positive button is
        // then clicked.
        await("confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The message shown to the user, on the screen's message view or as a toast. */
    private static void awaitShown(Activity activity, String message) {
        // Either a toast with exactly that text was shown, or the text appears anywhere in the
        // window's views.
        await("message " + message, () -> ShadowToast.showedToast(message)
                || text(activity.getWindow().getDecorView()).contains(message));
    }

    private static List<Integer> members() {
        List<Integer> ids = new ArrayList<>();
        try {
            // IOException from http is rethrown as AssertionError, so members() can be called
            // inside await's lambdas.
            for (JsonNode p : http("GET", "/groups/1", tokenOf(MARIE), null).path("poolers")) ids.add(p.path("id").asInt());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** AvatarChoose as the user drives it: gallery, an image picked, the crop app's answer. */
    private static Intent pickAndCrop(Intent request) throws Exception {
        // Built with the intent the admin screen started, so the chooser runs for that very
        // request.
        Activity chooser = Robolectric.buildActivity(AvatarChoose.class, request).setup().get();
        await("chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser's list is the gallery, as the ACTION_GET_CONTENT check right after
        // confirms.
        dialog.getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // A 40×40 JPEG is written to the cache directory and given back as the gallery's pick.
        File image = new File(chooser.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request names where its output goes. The image is written there before the crop
        // is answered RESULT_OK with no data.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = chooser.getContentResolver().openOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The result must carry the cropped file's path, and the whole result intent is what the
        // admin screen receives next.
        assertNotNull(shadowOf(chooser).getResultIntent().getExtras().get(AvatarChoose.EXTRA_FILE_PATH_CROP));
        return shadowOf(chooser).getResultIntent();
    }
}
