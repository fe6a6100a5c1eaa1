/*
 * Shows one group's detail screen, with a standing tab and a chat tab that swap their fragment
 * into a single container. The group id and the starting tab come from the intent. While the group
 * is not loaded, onStart sends two requests: the authenticated pooler's group list, which supplies
 * this group's unread message count, and the group itself. Each success callback calls updateView,
 * which does nothing until the group request has succeeded and then pushes the group into both
 * fragments and sets the unread indicator. The settings item opens group administration for a
 * result, and that result decides whether this screen closes or reloads.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.deeplinks.DeeplinksKt;
import com.rallato.pool.ui.fragment.GroupDetailChatFragment;
import com.rallato.pool.ui.fragment.GroupDetailStandingFragment;
import com.rallato.pool.ui.fragment.GroupsFragment;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.TabButton;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.extensions.FloatKt;
import com.sm360.commons.android.library.Utils;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, OmnitureTracking.NavigationInterface {

    // Request
    public static final int REQUEST_CODE_ADMIN_GROUP = 1;

    // Result
    public final static int RESULT_CODE_GROUP_MODIFIED = 2;

    /**
     * Tab ids accepted by selectTab and carried in EXTRA_TAB; any other value matches no case
     * there, so no tab is selected and no fragment is placed.
     */
    public static final int TAB_STANDING = 0;
    public static final int TAB_CHAT = 1;

    /**
     * Extra keys read in onCreate; when EXTRA_GROUP_ID is absent, groupId keeps its default of 0
     * and both requests are sent for that id.
     */
    public static String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public static String EXTRA_TAB = "EXTRA_TAB";
    protected static final String TAG = GroupDetailActivity.class.getSimpleName();
    // Views
    private TabButton rlTabStanding;
    private TabButton rlTabBoard;
    // Fragments
    private GroupDetailStandingFragment standingFragment;
    private GroupDetailChatFragment boardFragment;
    // Data
    private Group group = null;
    private int groupId = 0;
    /**
     * Unread message count taken from the matching entry of the group list;
     * resetMessageColorIndicator sets it back to 0.
     */
    private int countMessage = 0;
    /**
     * Tutorial overlay built inside a posted runnable, so it stays null until that runnable has
     * run; onOptionsItemSelected checks it before hiding it.
     */
    private ShowcaseView showcaseViewSetting;
    private LinearLayout adsContainer;

    public static Intent newIntent(Context context, int groupId, int tab) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_TAB, tab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.group_detail_activity);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.group_detail_title));

        // Standing is the starting tab unless the intent carries EXTRA_TAB.
        int idTab = TAB_STANDING;

        Intent intentGroupsActivity = getIntent();
        if (intentGroupsActivity.hasExtra(GroupDetailActivity.EXTRA_GROUP_ID)) {
            groupId = intentGroupsActivity.getExtras().getInt(GroupDetailActivity.EXTRA_GROUP_ID);
        }

        if (intentGroupsActivity.hasExtra(GroupDetailActivity.EXTRA_TAB)) {
            idTab = intentGroupsActivity.getExtras().getInt(GroupDetailActivity.EXTRA_TAB);
        }

        // Views
        rlTabStanding = (TabButton) findViewById(R.id.rlTabStanding);
        rlTabBoard = (TabButton) findViewById(R.id.rlTabBoard);
        adsContainer = (LinearLayout) findViewById(R.id.ads_container_linearlayout);

        // Listeners
        rlTabStanding.setOnClickListener(this);
        rlTabBoard.setOnClickListener(this);

        // Set indicator color message
        rlTabBoard.setNeedMessageCount();

        // Both fragments are created once and reused: selectTab puts one of them in the container,
        // while updateView gives data to both, including the one not on screen.
        standingFragment = GroupDetailStandingFragment.newInstance();
        boardFragment = GroupDetailChatFragment.newInstance();

        // The message view shows the loading and error states, so tapping it sends both requests
        // again.
        messageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupDetailActivity.this.startDownload();
            }
        });

        // The tab is shown before any data arrives; its fragment gets the group only when
        // updateView runs after the group request succeeds.
        selectTab(idTab);

        checkStartActionInIntent(getIntent());

        initAds();

    }

    /**
     * For an activity that is already running, only deeplink navigation runs on the new intent;
     * its group id and tab extras are not read again.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        checkStartActionInIntent(intent);

    }

    /**
     * Adds a banner ad for the roster zone: the container spans the full width, centres the banner
     * and gets 3 dp of padding on every side except the bottom.
     */
    private void initAds() {
        adsContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        adsContainer.setGravity(Gravity.CENTER);

        int cm_3 = (int) FloatKt.fromDpToPx(3, this);

        adsContainer.setPadding(cm_3, cm_3, cm_3, 0);

        AdView adView = new AdViewFactory(this, AdSize.BANNER, AdZone.Id.roster).build();
        adsContainer.addView(adView);
        Utils.loadAdView(adView);
    }


    /**
     * Called from onCreateOptionsMenu. The build is posted to a Handler so it runs after the
     * current callback, once the inflated setting item exists. singleShot keyed by the ADMIN_GROUP
     * tutorial ordinal makes the library show the overlay only once for that id.
     */
    public void showTutorial() {
        //SHOW TUTOS

        Handler handler = new Handler();
        handler.post(() -> {
            showcaseViewSetting = new ShowcaseView.Builder(GroupDetailActivity.this)
                    .hideOnTouchOutside()
                    .singleShot(DataManager.TutorialId.ADMIN_GROUP.ordinal())
                    .build();
            showcaseViewSetting
                    .setContentTitle(getString(R.string.tutorial_show_group_administration_title));
            showcaseViewSetting
                    .setContentText(getString(R.string.tutorial_show_group_administration_desc));
            showcaseViewSetting.setShouldCentreText(true);
            showcaseViewSetting.hideButton();
            // Points the showcase at the settings menu item's view.
            ViewTarget target = new ViewTarget(findViewById(R.id.setting));
            showcaseViewSetting.setShowcase(target, true);
        });
    }


    /**
     * Requests are sent only while the group is null: after a successful load, coming back to the
     * screen does not fetch again, but after a failure each start retries.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (group == null) {
            startDownload();
        }
    }

    private void checkStartActionInIntent(final Intent intent) {

        Log.d(TAG, "Check starting action in the intent.");

        DeeplinksKt.handleNewIntentNavigation(this, intent);
    }

    // ////////////////////////////////////////////////////////////////
    // *** Listeners ***
    // ////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlTabStanding) {
            selectTab(TAB_STANDING);
        } else if (v.getId() == R.id.rlTabBoard) {
            selectTab(TAB_CHAT);
        }
    }


    // ////////////////////////////////////////////////////////////////
    // *** Private functions ***
    // ////////////////////////////////////////////////////////////////


    private void selectTab(int idTab) {
        // Marks the chosen tab button as selected, clears the other, and swaps in the matching
        // fragment.
        switch (idTab) {
            case TAB_STANDING:
                rlTabStanding.setSelected(true);
                rlTabBoard.setSelected(false);
                changeFragment(standingFragment);
                break;
            case TAB_CHAT:
                rlTabStanding.setSelected(false);
                rlTabBoard.setSelected(true);
                changeFragment(boardFragment);
                break;
        }
    }

    /**
     * Both download listeners call this. If the group list answers first, the count is stored but
     * nothing is shown until the group arrives and this runs again with that count.
     */
    private void updateView() {
        if (group == null) {
            return;
        }

        trackOmniture();

        LogU.d(TAG, "update group detail view with " + (group.getMessages() != null ? group.getMessages().size() : 0) + " messages");

        setActionBarTitle(group.getName());

        // Update count message
        rlTabBoard.setMessageColorIndicator(countMessage);

        // Commit to fragment
        standingFragment.setData(group);
        boardFragment.setData(group);

        // Hides the loading or error message once the data has been delivered.
        MessageView.hide(messageView);
    }

    /**
     * Acts only when there are unread messages. Setting RESULT_CODE_GROUP_MODIFIED tells the
     * calling screen that the unread state changed.
     */
    public void resetMessageColorIndicator() {
        // Reset unread message counter
        if (countMessage > 0) {
            countMessage = 0;
            rlTabBoard.setMessageColorIndicator(countMessage);
            setResult(RESULT_CODE_GROUP_MODIFIED);
        }
    }

    /**
     * Runs whenever the menu is created, so showTutorial is called each time; the single-shot
     * setting limits how often the overlay is actually shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);

        showTutorial();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Parametres
        if (item.getItemId() == R.id.setting) {

            //hide tuto
            if (showcaseViewSetting != null) {
                showcaseViewSetting.hide();
            }

            // Administration opens only after the group has loaded; before that, the tap only
            // hides the tutorial.
            if (group != null) {
                startActivityForResult(GroupAdministrationActivity.newIntent(this, group.getId()),
                        REQUEST_CODE_ADMIN_GROUP);
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, including home, which closes the screen, and ids not
        // matched above.
        return true;
    }

    // ////////////////////////////////////////////////////////////////
    // *** Utilities ***
    // ////////////////////////////////////////////////////////////////

    private void changeFragment(Fragment fragment) {
        // Hides the keyboard before the swap, for example when leaving the chat tab while typing.
        Utils.hideSoftKeyboard(this);

        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    // ////////////////////////////////////////////////////////////////
    // *** Download functions ***
    // ////////////////////////////////////////////////////////////////

    public void startDownload() {
        // A true return shows the loading state and false shows the error state. Both requests
        // write to the same message view, so the second call decides what is shown: if the first
        // request is not sent but the second is, loading replaces the error.
        if (PoolerAPI.getGroups(this, requestGroupsListener, DataManager.getInstance().getAuthenticatedPoolerId())) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }

        if (GroupAPI.getGroup(this, requestGroupListener, groupId)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Handles only REQUEST_CODE_ADMIN_GROUP. Result 2 passes RESULT_CODE_GROUP_MODIFIED back and
     * closes this screen; result 3 passes the same code back and reloads. Other result codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADMIN_GROUP:
                //if exit group, exit of group detail too
                switch (resultCode) {
                    case 2: // group exited
                        setResult(GroupDetailActivity.RESULT_CODE_GROUP_MODIFIED);
                        finish();
                        break;
                    case 3: // group modified
                        setResult(GroupDetailActivity.RESULT_CODE_GROUP_MODIFIED);
                        startDownload();
                        break;
                }
                break;
        }
    }

    // ////////////////////////////////////////////////////////////////
    // *** Download listeners ***
    // ////////////////////////////////////////////////////////////////

    private ApiRequest.Callback<Group> requestGroupListener = new ApiRequest.Callback<Group>() {

        @Override
        public void success(Group group) {
            // Storing the group is what allows updateView to proceed and stops onStart from
            // sending the requests again.
            GroupDetailActivity.this.group = group;

            updateView();
        }

        @Override
        public void error(Exception error) {
            MessageView.showMessageError(messageView);
        }

    };

    private ApiRequest.Callback<ArrayList<Group>> requestGroupsListener = new ApiRequest.Callback<ArrayList<Group>>() {

        @Override
        public void success(ArrayList<Group> groups) {
            // Looks for this screen's group in the pooler's list; on a match it copies the unread
            // count and refreshes. With no match, the count stays as it was.
            for (Group g : groups) {
                if (g.getId() == groupId) {
                    GroupDetailActivity.this.countMessage = g.getCountUnReadMessage();
                    updateView();
                }
            }
        }

        @Override
        public void error(Exception error) {
            MessageView.showMessageError(messageView);
        }

    };

    /**
     * Names the groups list as the parent page for tracking.
     */
    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        return new GroupsFragment();
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_group_details);
    }

    /**
     * Runs on every updateView, so each successful refresh reports a page view tagged with the
     * group's name.
     */
    public void trackOmniture() {
        if (group != null) {
            OmnitureTracking.track(this, group.getName());
        }
    }
}
