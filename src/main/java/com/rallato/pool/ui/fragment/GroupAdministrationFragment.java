/*
 * Shows the administration screen for one group and picks its layout by whether the authenticated
 * pooler is the group's admin. A non-admin gets a profile panel with a quit button. The admin gets
 * a sectioned list built from AdminAdapterComponent entries (header, optional pending invitations,
 * members, delete button), which AdminAdapter renders. Each destructive action first opens a
 * YesNoDialogFragment, whose result comes back to onYesNoDialogResult by request code and starts a
 * GroupAPI call; the matching Callback field then updates the local group, the hosting
 * GroupAdministrationActivity or the MessageView. Both onCreateView and setData call updateView,
 * which renders only once the views are mapped and a group is set, so whichever of the two runs
 * last draws the screen.
 */
package com.rallato.pool.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.ui.activity.GroupAdministrationActivity;
import com.rallato.pool.ui.activity.GroupAdministrationUserInviteActivity;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.HeaderView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.PendingInvitationView;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.PhotoUtils;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.activity.AvatarChoose;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.sm360.commons.android.library.view.stickyList.SectionedBaseAdapter;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class GroupAdministrationFragment extends BaseFragment implements YesNoDialogFragment.YesNoDialogFragmentListener,
		PendingInvitationView.Interface {

    /**
     * Tag passed to LogU when onAttach finds the fragment attached to an unexpected activity.
     */
    protected static final String TAG = "GroupAdministrationFragment";

    /**
     * Section type
     */
    private static final int SECTION_HEADER = 0;
    /**
     * The invitation section is only added when there is at least one pending invitation, so
     * section indexes shift and the adapter always switches on these type values rather than on
     * the section index.
     */
    private static final int SECTION_INVITATION = 1;
    private static final int SECTION_MEMBER = 2;
    private static final int SECTION_DELETE_GROUP = 3;

    /**
     * Dialog request codes: each is passed both to YesNoDialogFragment.newInstance and to
     * setTargetFragment, and onYesNoDialogResult switches on it to decide which API call to start.
     */
    public static final int DIALOG_REQUEST_QUIT_GROUP_VALIDATION = 1;
    public static final int DIALOG_REQUEST_REMOVE_POOLER_VALIDATION = 2;
    public static final int DIALOG_REQUEST_DELETE_GROUP = 3;
    /**
     * For this code the dialog also carries the GroupInvitation as its extra argument, which comes
     * back as arg1 in onYesNoDialogResult.
     */
    private static final int DIALOG_REQUEST_VALIDATION_REJECT_INVITATION = 4;

    /**
     * View
     */
    private ListView listGroup;
    /**
     * These header widgets and the quit button are only filled in the non-admin branch of
     * updateView; the admin sees its header through the adapter instead.
     */
    private AvatarView ivAvatarIcon;
    private TextView tvGroupName;
    private TextView tvAdminName;
    private RelativeLayout rlUserQuitGroup;
    private Button btQuitGroup;

    /**
     * Listeners launched when API request ends
     */
    private ApiRequest.Callback requestRemovePoolerListener = new ApiRequest.Callback() {
        // Runs after the server removed the pooler chosen in
        // showRemovePoolerFromGroupValidationConfirmation, so pendingPoolerToRemove must still
        // hold that pooler here.
        @Override
        public void success(Object response) {
            // The response can arrive after the fragment was detached, when getActivity would
            // return null; every callback bails out in that case.
            if (!isAdded()) {
                return;
            }

            ((GroupAdministrationActivity) getActivity()).setGroupModified(true);

            // The adapter stays null when the non-admin layout was built, so the local group is
            // only edited when the member list is on screen.
            if (adapter != null) {
                // Removes the pooler from the local group instead of downloading the group again.
                group.removePooler(pendingPoolerToRemove.getId());

                // The member section's list is reassigned from group.getPoolers() so the adapter
                // counts and shows rows from the group's current member list.
                for (AdminAdapterComponent adminAdapterComponent : adminAdapterComponents) {
                    if (adminAdapterComponent.sectionType == SECTION_MEMBER) {
                        adminAdapterComponent.arrayList = group.getPoolers();
                    }
                }
                // Redraws the list with the updated member section; the activity was already told
                // the group changed so it can react after this screen closes.
                adapter.notifyDataSetChanged();
            }

            MessageView.hide(messageView);
        }

        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }
    };

    /**
     * Success of leaving the group: the activity is flagged to quit the group and finished, since
     * this screen no longer applies.
     */
    private ApiRequest.Callback requestQuitGroupListener = new ApiRequest.Callback() {
        @Override
        public void success(Object response) {
            if (!isAdded()) {
                return;
            }

            // The cast is guarded here because onAttach only logs a wrong host activity and does
            // not stop attachment.
            if (getActivity() instanceof GroupAdministrationActivity) {
                ((GroupAdministrationActivity) getActivity()).setNeedQuitGroup(true);
            }

            getActivity().finish();
        }

        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }
    };

    /**
     * Same success path as quitting: once the group is deleted the activity is flagged to quit it
     * and this screen is closed.
     */
    private ApiRequest.Callback requestDeleteGroupListener = new ApiRequest.Callback() {
        @Override
        public void success(Object response) {
            if (!isAdded()) {
                return;
            }

            if (getActivity() instanceof GroupAdministrationActivity) {
                ((GroupAdministrationActivity) getActivity()).setNeedQuitGroup(true);
            }

            getActivity().finish();
        }

        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }
    };

    /**
     * Upload result carries the updated Group; only its avatar file name is copied into the local
     * group.
     */
    private ApiRequest.Callback requestUploadGroupPicture = new ApiRequest.Callback<Group>() {
        @Override
        public void success(Group response) {
            if (!isAdded()) {
                return;
            }

            // Ignores a response for another group id, so a reply that arrives after setData
            // switched groups does not change the shown one.
            if (group.getId() == response.getId()) {
                MessageView.showMessage(messageView, R.string.group_admin_photo_updated, false);
                group.setAvatarFileName(response.getAvatarFileName());
                ((GroupAdministrationActivity) getActivity()).setGroupModified(true);
                // Rebuilds the screen; useCache was set to false before the upload, so the header
                // reloads the new picture.
                updateView();
            }
        }

        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }
    };

    /**
     * After accepting or rejecting an invitation the list is not edited locally;
     * invalidateGroupInvitations asks the activity to download the data again.
     */
    private ApiRequest.Callback<GroupInvitation> updateGroupInvitationRequestListener = new ApiRequest.Callback<GroupInvitation>() {
        @Override
        public void success(GroupInvitation response) {
            if (!isAdded()) {
                return;
            }

            MessageView.hide(messageView);
            invalidateGroupInvitations();
        }

        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }
    };

    /**
     * Adapter used to display the group administration sections
     */
    private AdminAdapter adapter;
    /**
     * One entry per list section, in display order; rebuilt by every admin-branch updateView.
     */
    private ArrayList<AdminAdapterComponent> adminAdapterComponents;
    /**
     * Pooler awaiting removal, set when its confirmation dialog opens and read again on YES and in
     * the removal callback.
     */
    private Pooler pendingPoolerToRemove;

    /**
     * Information required to display the panel
     */
    private boolean viewAdded = false;
    /**
     * Group and invitations come from setData; updateView does nothing while group is null.
     */
    private Group group;
    private ArrayList<GroupInvitation> groupInvitations;
    /**
     * Passed to ViewUtils.updateGroupHeaderView; set to false once the user picks a new picture
     * and never set back to true.
     */
    private boolean useCache = true;

    /**
     * Tutorial
     */
    private ShowcaseView showcaseView;

    /**
     * Takes no arguments; the data arrives later through setData.
     */
    public static GroupAdministrationFragment newInstance() {
        return new GroupAdministrationFragment();
    }

    /**
     * Inflates the layout, maps the views, then sets viewAdded and calls updateView so data given
     * earlier through setData is drawn at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.group_administration_fragment, container, false);

        // The inflated view, not the container, is handed to the base class.
        super.onCreateView(inflater, view, savedInstanceState);

        // Mapping
        listGroup = (ListView) view.findViewById(R.id.listGroup);

        // View for poolers
        rlUserQuitGroup = (RelativeLayout) view.findViewById(R.id.rlUserQuitGroup);
        // The avatar, name and admin widgets are looked up inside the profile panel rather than
        // the whole layout.
        RelativeLayout rlProfilGroup = (RelativeLayout) view.findViewById(R.id.rlProfilGroup);
        ivAvatarIcon = (AvatarView) rlProfilGroup.findViewById(R.id.ivAvatarIcon);
        tvGroupName = (TextView) rlProfilGroup.findViewById(R.id.tvGroupName);
        tvAdminName = (TextView) rlProfilGroup.findViewById(R.id.tvAdminName);
        btQuitGroup = (Button) view.findViewById(R.id.btQuitGroup);

        // Must be set before updateView, which returns early while the views are not mapped.
        viewAdded = true;
        updateView();

        return view;
    }

    /**
     * Only logs when the host is not GroupAdministrationActivity; the fragment still attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof GroupAdministrationActivity)) {
            LogU.e(TAG, new Exception("Fragment not attached to the correct activity!!!!"));
        }
    }

    /**
     * May run before or after onCreateView; when it runs first, updateView returns early and
     * onCreateView draws the screen later.
     */
    public void setData(Group group, ArrayList<GroupInvitation> groupInvitations) {
        this.group = group;
        this.groupInvitations = groupInvitations;
        updateView();
    }

    /**
     * Needs both the mapped views and a group. For example, if the admin's id is 7 and the
     * authenticated pooler's id is 12, the quit panel is shown; if both are 7, the admin list is
     * built.
     */
    public void updateView() {
        if (viewAdded && group != null) {
            if (group.getAdmin().getId() != DataManager.getInstance().getAuthenticatedPoolerId()) {
                rlUserQuitGroup.setVisibility(View.VISIBLE);
                ViewUtils.updateAvatarUrlImage(ivAvatarIcon, group.getAvatarUrl(DataManager.ImageFormat.group));
                Utils.updateTextView(tvGroupName, group.getName().toUpperCase());
                Utils.updateTextView(tvAdminName, group.getAdmin().getFullName().toUpperCase());

                // The listener is set again on each update; tapping quit only opens a
                // confirmation, the API call waits for YES.
                btQuitGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuitGroupValidationConfirmation();
                    }
                });

            } else {
                // In this branch the list replaces the quit panel, and a new set of sections is
                // built from the current group and invitations.
                listGroup.setVisibility(View.VISIBLE);

				/*
                 * Build list
				 */
                adminAdapterComponents = new ArrayList<>();
                // The header comes first and has no rows; it is drawn entirely as a section header
                // view.
                adminAdapterComponents.add(new AdminAdapterComponent(SECTION_HEADER, null));
                // With two pending invitations the sections are header, invitations, members,
                // delete (four); with none or a null list there are three.
                if (groupInvitations != null && groupInvitations.size() > 0) {
                    adminAdapterComponents.add(new AdminAdapterComponent(SECTION_INVITATION, groupInvitations));
                }
                // The member section keeps the list returned by group.getPoolers(), which the
                // removal callback later swaps for the current one.
                adminAdapterComponents.add(new AdminAdapterComponent(SECTION_MEMBER, group.getPoolers()));
                adminAdapterComponents.add(new AdminAdapterComponent(SECTION_DELETE_GROUP, null));

                // A new adapter is made on each update and keeps the group as it was at this
                // moment.
                adapter = new AdminAdapter(getActivity(), group);
                listGroup.setAdapter(adapter);

                // The tutorial is built here but gets its target only when the adapter draws the
                // header's avatar.
                setTutorial();
            }
            // Clears any loading or error message once the screen matches the current data.
            MessageView.hide(messageView);
        }
    }

    /**
     * singleShot is keyed by the CHANGE_PICTURE tutorial ordinal so the showcase appears only
     * once; touching outside it hides it and its button is hidden.
     */
    public void setTutorial() {
        showcaseView = new ShowcaseView.Builder(getActivity()).hideOnTouchOutside().singleShot(DataManager.TutorialId.CHANGE_PICTURE.ordinal()).build();
        showcaseView.setContentTitle(getString(R.string.tutorial_show_group_change_picture_title));
        showcaseView.setContentText(getString(R.string.tutorial_show_group_change_picture_desc));
        showcaseView.setShouldCentreText(true);
        showcaseView.hideButton();
    }

    /**
     * GroupAPI returns false when the request could not be started; then the error is shown at
     * once and the callback is not waited on.
     */
    public void startRemovePooler(int poolerId) {
        if (GroupAPI.removePooler(getActivity(), requestRemovePoolerListener, group.getId(), poolerId)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Leaving the group uses the same removal call with the authenticated pooler's own id, but
     * routes the reply to the quit callback.
     */
    public void startQuitGroup() {
        if (GroupAPI.removePooler(getActivity(), requestQuitGroupListener, group.getId(), DataManager.getInstance().getAuthenticatedPoolerId())) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Deletes the group on the server; the loading message stays until requestDeleteGroupListener
     * answers.
     */
    public void startDeleteGroup() {
        if (GroupAPI.deleteGroup(getActivity(), requestDeleteGroupListener, group.getId())) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Uploads the chosen bitmap for this group; the reply goes to requestUploadGroupPicture.
     */
    public void startUploadGroupImage(Bitmap bitmap) {
        if (GroupAPI.uploadGroupPicture(getActivity(), requestUploadGroupPicture, group.getId(), bitmap)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Sends accept or reject for one invitation; unlike the other calls, the loading message is
     * shown without the extra false argument.
     */
    public void sendResponseInvitation(GroupInvitation invitation, GroupInvitation.StatusType statusType) {
        if (GroupAPI.sendResponseDemand(getActivity(), updateGroupInvitationRequestListener, invitation.getId(), statusType)) {
            MessageView.showMessageLoading(messageView);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Switches on resultCode first, so a cancelled or failed picker result is ignored whatever its
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case AvatarChoose.CODE_RESULT:

                        // The picker returns the cropped image's Uri in its extras under
                        // EXTRA_FILE_PATH_CROP.
                        Uri profilImageUri = (Uri) data.getExtras().get(AvatarChoose.EXTRA_FILE_PATH_CROP);

                        try {
                            Bitmap bitmap = PhotoUtils.getBitmapFromUri(getActivity(), profilImageUri);
                            // Turned off before uploading so the header later loads the new
                            // picture instead of a cached one.
                            useCache = false;
                            startUploadGroupImage(bitmap);

                        } catch (FileNotFoundException e) {
                            // When the file cannot be opened the trace is printed and nothing is
                            // uploaded or shown to the user.
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Delegates to the activity: it starts a new download and marks the group as changed.
     */
    public void invalidateGroupInvitations() {
        ((GroupAdministrationActivity) getActivity()).startDownload();
        ((GroupAdministrationActivity) getActivity()).setGroupModified(true);
    }

    /**
     * Callbacks of PendingInvitationView.Interface
     **/

    @Override
    public void acceptInvitation(GroupInvitation groupInvitation) {
        // Accepting is sent straight away, while rejecting first asks for confirmation.
        sendResponseInvitation(groupInvitation, GroupInvitation.StatusType.accepted);
    }

    @Override
    public void rejectInvitation(GroupInvitation groupInvitation) {
        // The invitation is passed as the dialog's last argument so the YES branch can tell which
        // one to reject.
        YesNoDialogFragment dialogFragment = YesNoDialogFragment.newInstance(DIALOG_REQUEST_VALIDATION_REJECT_INVITATION,
                null,
                getString(R.string.pending_invitation_reject_invitation_dialog_message,
                        groupInvitation.getGroup().getName()),
                getString(R.string.pending_invitation_reject_dialog_yes),
                getString(R.string.pending_invitation_reject_dialog_no),
                groupInvitation);
        // Not cancelable, so the dialog only closes through yes or no and always reports back to
        // this fragment.
        dialogFragment.setCancelable(false);
        dialogFragment.setTargetFragment(this, DIALOG_REQUEST_VALIDATION_REJECT_INVITATION);
        dialogFragment.show(getFragmentManager(), "dialog_reject_invitation_validation");
    }

    /**
     * Opens the quit confirmation with the group name in the message; YES leads to startQuitGroup.
     */
    public void showQuitGroupValidationConfirmation() {

        YesNoDialogFragment dialogFragment = YesNoDialogFragment.newInstance(DIALOG_REQUEST_QUIT_GROUP_VALIDATION,
                null,
                getString((R.string.group_admin_remove_myself_warning), group.getName()),
                getString(R.string.group_admin_yes),
                getString(R.string.group_admin_no));
        dialogFragment.setCancelable(false);
        dialogFragment.setTargetFragment(this, DIALOG_REQUEST_QUIT_GROUP_VALIDATION);
        dialogFragment.show(getFragmentManager(), "dialog_validation_warning");
    }

    public void showRemovePoolerFromGroupValidationConfirmation(Pooler pooler) {
        // Stored before the dialog opens because the dialog result only carries the request code,
        // not the pooler.
        this.pendingPoolerToRemove = pooler;
        YesNoDialogFragment dialogFragment = YesNoDialogFragment.newInstance(DIALOG_REQUEST_REMOVE_POOLER_VALIDATION,
                null,
                getString(R.string.group_admin_remove_pooler_from_group_warning, pendingPoolerToRemove.getFullName()),
                getString(R.string.group_admin_yes),
                getString(R.string.group_admin_no));
        dialogFragment.setCancelable(false);
        dialogFragment.setTargetFragment(this, DIALOG_REQUEST_REMOVE_POOLER_VALIDATION);
        dialogFragment.show(getFragmentManager(), "dialog_validation_warning");
    }

    /**
     * The message uses the upper-cased group name; YES leads to startDeleteGroup.
     */
    public void showDeleteGroupValidationConfirmation() {
        YesNoDialogFragment dialogFragment = YesNoDialogFragment.newInstance(DIALOG_REQUEST_DELETE_GROUP,
                null,
                getString(R.string.group_admin_delete_group_warning, group.getName().toUpperCase()),
                getString(R.string.group_admin_yes),
                getString(R.string.group_admin_no));
        dialogFragment.setCancelable(false);
        dialogFragment.setTargetFragment(this, DIALOG_REQUEST_DELETE_GROUP);
        dialogFragment.show(getFragmentManager(), "dialog_validation_warning");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onYesNoDialogResult(int requestCode, YesNoDialogFragment.Result result, Object arg1) {
        // Every branch acts only on YES; any other result closes the dialog and does nothing.
        switch (requestCode) {
            case DIALOG_REQUEST_QUIT_GROUP_VALIDATION:
                switch (result) {
                    case YES:
                        startQuitGroup();
                        break;
                }
                break;

            case DIALOG_REQUEST_REMOVE_POOLER_VALIDATION:
                switch (result) {
                    case YES:
                        startRemovePooler(pendingPoolerToRemove.getId());
                        break;
                }
                break;

            case DIALOG_REQUEST_DELETE_GROUP:
                switch (result) {
                    case YES:
                        startDeleteGroup();
                        break;
                }
                break;

            case DIALOG_REQUEST_VALIDATION_REJECT_INVITATION:
                switch (result) {
                    case YES:
                        // arg1 is the GroupInvitation given to newInstance in rejectInvitation.
                        sendResponseInvitation((GroupInvitation) arg1, GroupInvitation.StatusType.rejected);
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sectioned adapter listing the group header, pending invitations, members and the delete button
     **/

    private class AdminAdapter extends SectionedBaseAdapter {

        /**
         * Context used to inflate rows and the group used for header text and invite details.
         */
        private Context ctx;
        private Group group;

        private AdminAdapter(Context ctx, Group group) {
            this.ctx = ctx;
            this.group = group;
        }

        /**
         * Sections without a list (header and delete) have no rows, so null is returned for them.
         */
        @Override
        public Object getItem(int section, int position) {

            AdminAdapterComponent adminAdapterComponent = adminAdapterComponents.get(section);
            if (adminAdapterComponent.arrayList != null) {
                return adminAdapterComponent.arrayList.get(position);
            }

            return null;
        }

        /**
         * Every row returns id 0.
         */
        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return adminAdapterComponents.size();
        }

        /**
         * Header and delete sections report zero rows; they appear only through
         * getSectionHeaderView.
         */
        @Override
        public int getCountForSection(int section) {
            AdminAdapterComponent adminAdapterComponent = adminAdapterComponents.get(section);
            if (adminAdapterComponent.arrayList != null) {
                return adminAdapterComponent.arrayList.size();
            }

            return 0;
        }

        /**
         * One header view type is reported per section.
         */
        @Override
        public int getSectionHeaderViewTypeCount() {
            return adminAdapterComponents.size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, final ViewGroup parent) {

            View view = convertView;

            ViewPoolerHolder viewPoolerHolder;
            ViewMyInvitationHolder viewMyInvitationHolder;

            // Rows are chosen by the section's type, since the member section can be at index 1 or
            // 2.
            int sectionType = adminAdapterComponents.get(section).sectionType;

            switch (sectionType) {
                case SECTION_MEMBER:
                    final Pooler pooler = (Pooler) getItem(section, position);
                    // A recycled view is reused only if its tag holds the matching holder; a row
                    // from the other section type is inflated fresh.
                    if (view == null || !(view.getTag() instanceof ViewPoolerHolder)) {

                        viewPoolerHolder = new ViewPoolerHolder();
                        view = LayoutInflater.from(ctx).inflate(R.layout.group_member_row, parent, false);

                        viewPoolerHolder.avatarView = (AvatarView) view.findViewById(R.id.ivAvatar);
                        viewPoolerHolder.tvPoolerName = (TextView) view.findViewById(R.id.tvPoolerName);
                        viewPoolerHolder.btRemove = (Button) view.findViewById(R.id.btRemove);
                        view.setTag(viewPoolerHolder);
                    } else {
                        viewPoolerHolder = (ViewPoolerHolder) view.getTag();
                    }

                    // The authenticated pooler cannot remove themselves from this list; INVISIBLE
                    // keeps the row layout aligned, and both branches set visibility because rows
                    // are recycled.
                    if (pooler.getId() == DataManager.getInstance().getAuthenticatedPoolerId()) {
                        viewPoolerHolder.btRemove.setVisibility(View.INVISIBLE);
                    } else {
                        // A new listener is set on each bind so it captures the pooler of this
                        // position, not that of a recycled row.
                        viewPoolerHolder.btRemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRemovePoolerFromGroupValidationConfirmation(pooler);
                            }
                        });
                        viewPoolerHolder.btRemove.setVisibility(View.VISIBLE);
                    }

                    ViewUtils.updateAvatarUrlImage(viewPoolerHolder.avatarView, pooler.getAvatarUrl(), R.drawable.default_pooler);
                    Utils.updateTextView(viewPoolerHolder.tvPoolerName, pooler.getFullName());

                    break;

                case SECTION_INVITATION:
                    final GroupInvitation groupInvitation = (GroupInvitation) getItem(section, position);
                    if (view == null || !(view.getTag() instanceof ViewMyInvitationHolder)) {
                        viewMyInvitationHolder = new ViewMyInvitationHolder();
                        view = LayoutInflater.from(ctx).inflate(R.layout.invitation_pending_row, parent, false);
                        // The invitation row's background is made transparent inside this list.
                        view.setBackgroundColor(getResources().getColor(R.color.transparent));
                        viewMyInvitationHolder.cvPendingInvitationView = (PendingInvitationView) view.findViewById(R.id.cvPendingInvitationView);

                        view.setTag(viewMyInvitationHolder);
                    } else {
                        viewMyInvitationHolder = (ViewMyInvitationHolder) view.getTag();
                    }

                    // Passes this fragment as the PendingInvitationView.Interface, so accept and
                    // reject taps come back to acceptInvitation and rejectInvitation.
                    viewMyInvitationHolder.cvPendingInvitationView.setData(groupInvitation, GroupAdministrationFragment.this);
                    break;


            }

            return view;
        }

        /**
         * convertView is kept only as the fallback; every section type below inflates or builds a
         * new view each time.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, final ViewGroup parent) {
            View view = convertView;

            switch (adminAdapterComponents.get(section).sectionType) {
                case SECTION_HEADER:

                    // Header row: tapping the avatar opens the picture picker, and the admin name
                    // and group details are filled in.
                    view = LayoutInflater.from(ctx).inflate(R.layout.profil_group, parent, false);
                    final AvatarView ivAvatarIcon = (AvatarView) view.findViewById(R.id.ivAvatarIcon);
                    ivAvatarIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the avatar closes the tutorial if it is still on screen.
                            if (showcaseView != null) {
                                showcaseView.hide();
                            }

                            Intent intent = AvatarChoose.newIntent(getActivity(), 500);
                            // Started from the fragment, so the picked image comes back to this
                            // fragment's onActivityResult.
                            startActivityForResult(intent, AvatarChoose.CODE_RESULT);
                        }
                    });
                    ivAvatarIcon.setIconRes(R.drawable.ic_picture_edit);
                    // Points the tutorial at this avatar now that it exists on screen.
                    if (showcaseView != null) {
                        showcaseView.setShowcase(new ViewTarget(ivAvatarIcon), true);
                    }

                    TextView tvAdminName = (TextView) view.findViewById(R.id.tvAdminName);
                    Utils.updateTextView(tvAdminName, group.getAdmin().getFullName().toUpperCase());

                    // useCache decides whether the header picture may come from cache.
                    ViewUtils.updateGroupHeaderView(getActivity(), (RelativeLayout) view, group, useCache);
                    break;

                case SECTION_INVITATION:
                    // The invitations header is built in code with the requests title.
                    HeaderView headerView = new HeaderView(ctx);
                    headerView.setText(ctx.getString(R.string.group_admin_request));
                    view = headerView;
                    break;

                case SECTION_MEMBER:
                    view = LayoutInflater.from(ctx).inflate(R.layout.group_admin_member_header, parent, false);

                    view.findViewById((R.id.ivButtonPlus));

                    // The whole member header row is clickable and opens the invite screen with
                    // the group's id, name, admin, public flag and avatar URL.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(GroupAdministrationUserInviteActivity.newIntent(
                                    getActivity(),
                                    group.getId(),
                                    group.getName(),
                                    group.getAdmin().getFullName(),
                                    group.getPublicGroup(),
                                    group.getAvatarUrl(DataManager.ImageFormat.group)));
                        }
                    });
                    break;
                // Last section: a red button that asks for confirmation before deleting the group.
                case SECTION_DELETE_GROUP:
                    view = LayoutInflater.from(ctx).inflate(R.layout.button_row, parent, false);
                    Button btnAction = (Button) view.findViewById(R.id.btAction);
                    btnAction.setBackgroundColor(getResources().getColor(R.color.red));
                    btnAction.setText(getString(R.string.group_admin_button));

                    btnAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDeleteGroupValidationConfirmation();
                        }
                    });
                    break;
            }

            return view;
        }

        /**
         * View holder
         */
        public class ViewPoolerHolder {
            /**
             * Holds the widgets of a member row so recycled rows skip the lookups.
             */
            public AvatarView avatarView;
            public TextView tvPoolerName;
            public Button btRemove;
        }

        public class ViewMyInvitationHolder {
            /**
             * Holds the pending invitation view of an invitation row.
             */
            public PendingInvitationView cvPendingInvitationView;
        }
    }

    /**
     * Pairs a section type with the list of its rows; the list is null for sections that have no
     * rows.
     */
    private class AdminAdapterComponent {

        int sectionType;
        ArrayList<?> arrayList;

        /**
         * The first parameter, despite its name, is the section type.
         */
        private AdminAdapterComponent(int adminAdapterComponent, ArrayList<?> arrayList) {
            this.sectionType = adminAdapterComponent;
            this.arrayList = arrayList;
        }
    }
}
