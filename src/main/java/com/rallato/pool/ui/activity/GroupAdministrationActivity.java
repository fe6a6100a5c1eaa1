/*
 * Shows the administration screen for the group whose id arrives as an intent extra. onCreate
 * starts the group download, and requestGroupListener stores the group and compares its admin id
 * with the authenticated pooler id. An admin triggers a second download of invitations, which
 * requestGroupInvitationListener hands to GroupAdministrationFragment together with the group. A
 * non-admin gets the fragment with no invitations. messageView shows loading and error states, and
 * tapping it retries the group download. On finish, flags set through setNeedQuitGroup and
 * setGroupModified choose the result code returned to the caller.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.ui.fragment.GroupAdministrationFragment;
import com.rallato.pool.ui.view.MessageView;

import java.util.ArrayList;

public class GroupAdministrationActivity extends BaseActivity implements OmnitureTracking.NavigationInterface {

    protected static final String TAG = "GroupAdministrationActivity";
    /**
     * Without this extra, onCreate neither downloads anything nor wires the retry tap.
     */
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    /**
     * Returned by finish when needQuitGroup is set, and takes precedence over
     * RESULT_CODE_GROUP_MODIFIED.
     */
    public static final int RESULT_CODE_QUIT_GROUP = 2;
    public static final int RESULT_CODE_GROUP_MODIFIED = 3;
    private int groupId;
    private Group group;
    private ArrayList<GroupInvitation> groupInvitations;
    private boolean isAdmin = false;

    private boolean isGroupModified = false;

    private boolean needQuitGroup = false;

    public static Intent newIntent(Context packageContext, int groupId) {
        Intent i = new Intent(packageContext, GroupAdministrationActivity.class);
        i.putExtra(EXTRA_GROUP_ID, groupId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate. BaseActivity's override only stores the id, and
        // its onCreate is what inflates the layout, so a later call would have no effect.
        setContentView(R.layout.group_administration_activity);
        super.onCreate(savedInstanceState);

        super.setActionBarTitle(getString(R.string.group_admin_title));

        // Retrieve the group id from the intent
        Intent lIntent = getIntent();
        if (lIntent.hasExtra(EXTRA_GROUP_ID)) {

            groupId = getIntent().getExtras().getInt(EXTRA_GROUP_ID);
            // A tap on the message view, for example after an error, restarts the group download.
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                }
            });
            startDownload();
        }
    }

    /**
     * Each load replaces whatever fragment the container holds, so the screen always shows the
     * latest data.
     */
    private void changeFragment(Fragment fragment) {
        FragmentManager lFragmentManager = this.getFragmentManager();
        lFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The group may still be null on the first resume, which is why the success callback also
        // calls trackOmniture.
        trackOmniture();
    }

    @Override
    public void finish() {
        // If neither flag is set, no result is set here.
        if (needQuitGroup)
            this.setResult(RESULT_CODE_QUIT_GROUP, null);
        else if (isGroupModified)
            this.setResult(RESULT_CODE_GROUP_MODIFIED, null);
        super.finish();
    }

    public void setNeedQuitGroup(boolean needQuitGroup) {
        this.needQuitGroup = needQuitGroup;
    }

    public void startDownload() {
        // A false return shows the error at once. Otherwise loading is shown until
        // requestGroupListener reports back.
        if (GroupAPI.getGroup(this, requestGroupListener, groupId))
            MessageView.showMessageLoading(messageView, true);
        else
            MessageView.showMessageError(messageView);
    }

    public void startDownloadInvitation() {
        // This is only called for admins, and the results arrive in
        // requestGroupInvitationListener.
        if (GroupAPI.getInvitationAdmin(this, requestGroupInvitationListener, groupId))
            MessageView.showMessageLoading(messageView, true);
        else
            MessageView.showMessageError(messageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setGroupModified(boolean isGroupModified) {
        this.isGroupModified = isGroupModified;
    }

    /**
     * Returning the NavigationInterface associated with the parent activity of this one.<br>
     *
     * @return a GroupDetailActivity instance.
     */
    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // A new instance created directly, not a running activity, serves as the parent in
        // tracking navigation.
        return new GroupDetailActivity();
    }

    /**
     * Get the current page name used for tracking analytics.<br>
     *
     * @return the page name.
     */
    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_group_administration);
    }

    /**
     * Sends the loaded group's name to the omniture tracking system, if the group is loaded.
     */
    public void trackOmniture() {
        if(null != group) OmnitureTracking.track(this, this.group.getName());
    }

    private ApiRequest.Callback<Group> requestGroupListener = new ApiRequest.Callback<Group>() {

        @Override
        public void success(Group response) {
            // The group is stored before trackOmniture so the group name is available to it.
            group = response;
            MessageView.hide(messageView);

            trackOmniture();

            // Is Admin?
            isAdmin = (group.getAdmin().getId() == DataManager.getInstance().getAuthenticatedPoolerId());

            // Admin of this group ?  Yes
            if (isAdmin) {
                // Load invitation
                startDownloadInvitation();
            }
            // Admin of this group ?  No
            else {
                // Non-admin path: the fragment gets the group and null invitations.
                GroupAdministrationFragment lGroupAdministrationFragment = GroupAdministrationFragment.newInstance();
                lGroupAdministrationFragment.setData(group, null);
                changeFragment(lGroupAdministrationFragment);
            }
        }

        @Override
        public void error(Exception e) {
            // Hide loading and show an error.
            MessageView.showMessageError(messageView);
        }
    };

    private ApiRequest.Callback<ArrayList<GroupInvitation>> requestGroupInvitationListener = new ApiRequest.Callback<ArrayList<GroupInvitation>>() {

        @Override
        public void success(ArrayList<GroupInvitation> response) {
            MessageView.hide(messageView);
            groupInvitations = response;
            GroupAdministrationFragment lGroupAdministrationFragment = GroupAdministrationFragment.newInstance();
            // An empty list is passed as null, so 0 invitations looks the same as the non-admin
            // case, while 3 invitations pass the list as is.
            if (groupInvitations.size() <= 0) {
                lGroupAdministrationFragment.setData(group, null);
            } else {
                lGroupAdministrationFragment.setData(group, groupInvitations);
            }
            changeFragment(lGroupAdministrationFragment);
        }

        @Override
        public void error(Exception e) {
            // Hide loading and show an error.
            MessageView.showMessageError(messageView);
        }
    };
}
