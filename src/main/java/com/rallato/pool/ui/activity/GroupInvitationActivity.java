/*
 * Shows a pending group invitation and lets the authenticated pooler join the group. The group id
 * comes from the intent. onStart fetches the group while none is loaded, and the success callback
 * stores it and calls updateView, which fills in the avatar, the admin's name and the group name
 * and only then attaches the Accept action. Accept sends an invite with pooler origin and
 * needAnswer false; success, or a 409 conflict, closes the screen. Refuse closes it without
 * sending any request.
 */
package com.rallato.pool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.Utils;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class GroupInvitationActivity extends BaseActivity {

    public static String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    private TextView tvAdminName;
    private TextView tvGroupName;

    private Button btAccept;
    private Button btRefuse;

    private AvatarView ivAvatar;

    private TextView tvTitlePending;

    /**
     * Stays 0 when the intent has no extras.
     */
    private int groupId;
    private Group group;

    public static Intent newIntent(Context context, int groupId) {
        Intent intent = new Intent(context, GroupInvitationActivity.class);
        intent.putExtra(GroupInvitationActivity.EXTRA_GROUP_ID, groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.group_invite_activity);

        super.onCreate(savedInstanceState);

        LinearLayout rlInvitationContent = (LinearLayout) findViewById(R.id.invitationView);

        // The title view is looked up inside the pending header view.
        tvTitlePending = (TextView) findViewById(R.id.pending_header).findViewById(R.id.tvTitlePending);
        tvTitlePending.setText(getString(R.string.group_invitation_pending_title));

        // Views
        ivAvatar = (AvatarView) rlInvitationContent.findViewById(R.id.ivAvatar);
        tvAdminName = (TextView) rlInvitationContent.findViewById(R.id.tvAdminName);
        tvGroupName = (TextView) rlInvitationContent.findViewById(R.id.tvGroupName);
        btAccept = (Button) rlInvitationContent.findViewById(R.id.btnAccept);
        btRefuse = (Button) rlInvitationContent.findViewById(R.id.btRefuse);

        // Text
        btAccept.setText(getString(R.string.group_find_join).toUpperCase());

        // Refusing only closes the screen; no request is sent.
        btRefuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intentGroupsActivity = getIntent();
        // If the extras lack EXTRA_GROUP_ID, getInt returns 0.
        if (intentGroupsActivity.getExtras() != null) {
            groupId = intentGroupsActivity.getExtras().getInt(GroupInvitationActivity.EXTRA_GROUP_ID);
        }

        // Tapping the message view fetches the group again.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInvitationActivity.this.startDownload();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The group is fetched only while it is null, so a later onStart after a successful load
        // does not fetch it again.
        if (group == null) {
            startDownload();
        }
    }

    // ////////////////////////////////////////////////////////////////
    // *** Public functions ***
    // ////////////////////////////////////////////////////////////////

    public void updateView() {
        if (group == null) {
            return;
        }

        ViewUtils.updateAvatarUrlImage(ivAvatar, group.getAvatarUrl(DataManager.ImageFormat.group));

        Utils.updateTextView(tvAdminName, group.getAdmin().getFullName());
        Utils.updateTextView(tvGroupName, group.getName().toUpperCase());

        // Accept gets its action only here, so tapping it before the group loads does nothing.
        // Each update replaces the previous listener.
        btAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the id from the intent rather than the loaded group's id.
                sendInvitation(groupId, DataManager.getInstance().getAuthenticatedPoolerId(),false);
            }
        });

        MessageView.hide(messageView);
    }

    // ////////////////////////////////////////////////////////////////
    // *** Download functions ***
    // ////////////////////////////////////////////////////////////////

    public void startDownload() {
        // A true return shows the loading state; false shows the error state right away.
        if (GroupAPI.getGroup(this, requestGroupListener, groupId)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    public void sendInvitation(int groupId, int poolerId, boolean needAnswer) {
        if (GroupAPI.sendGroupInvite(this, requestInviteGroupListener, groupId, poolerId, GroupInvitation.OriginType.pooler,needAnswer)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    // ////////////////////////////////////////////////////////////////
    // *** Download listeners ***
    // ////////////////////////////////////////////////////////////////

    private ApiRequest.Callback<GroupInvitation> requestInviteGroupListener = new ApiRequest.Callback<GroupInvitation>() {
        @Override
        public void success(GroupInvitation group) {
            // Shows the confirmation and then closes the screen.
            MessageView.showMessage(messageView, getString(R.string.group_invite_message));
            finish();
        }

        @Override
        public void error(Exception error) {
            // A 409 CONFLICT is recognised only as a Volley NetworkError whose cause is a Spring
            // HttpClientErrorException. It shows its own message and closes the screen. Any other
            // error leaves the screen open with the generic error, and tapping that reloads the
            // group.
            if (error instanceof NetworkError && error.getCause() instanceof HttpClientErrorException
                    && ((HttpClientErrorException) error.getCause()).getStatusCode().value() == HttpStatus.CONFLICT
                    .value()) {
                MessageView.showMessageError(messageView, getString(R.string.group_conflit_invite_error_message));
                finish();
            } else {
                MessageView.showMessageError(messageView);
            }
        }

    };

    private ApiRequest.Callback<Group> requestGroupListener = new ApiRequest.Callback<Group>() {

        @Override
        public void success(Group group) {
            // Storing the group lets updateView fill in the views and keeps onStart from fetching
            // it again.
            GroupInvitationActivity.this.group = group;
            updateView();
        }

        @Override
        public void error(Exception error) {
            MessageView.showMessageError(messageView);
        }

    };
}
