/*
 * Shows the signed-in pooler's groups, pending group invitations, one banner ad and a group search
 * header in a single sectioned list. Groups and invitations are fetched by two separate requests,
 * and each callback stores its result and calls updateView. The list is rebuilt only once both
 * results are present. For each loaded group whose admin is the signed-in pooler, another request
 * counts that group's pending join requests into joinRequest, which is handed to the search view.
 * Answering an invitation sends the response and then reloads both lists, and the adapter reads
 * the section list that updateView last built.
 */
package com.rallato.pool.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.view.GroupSearchView;
import com.rallato.pool.ui.view.HeaderView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.PendingInvitationView;
import com.rallato.pool.ui.view.ViewUtils;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.ads.AdsSingleton;
import com.rallato.pool.utils.extensions.FloatKt;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.sm360.commons.android.library.view.stickyList.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Acts as the callback target for the search view, each pending invitation row, page tracking and
 * the reject confirmation dialog.
 */
public class GroupsFragment extends BaseFragment implements
        GroupSearchView.InterfaceGroupSearch, PendingInvitationView.Interface,
        OmnitureTracking.NavigationInterface, YesNoDialogFragment.YesNoDialogFragmentListener {

    /**
     * Passed to group rows and to the search view when they open a group detail screen;
     * onActivityResult reloads the groups only when that screen returns result code 2.
     */
    public static final int REQUEST_CODE_GROUP_DETAIL = 1;

    /**
     * Request code of the reject confirmation dialog, matched again in onYesNoDialogResult.
     */
    private final static int DIALOG_REQUEST_VALIDATION_REJECT_INVITATION = 1;

    /**
     * Section kinds stored in each GroupsAdapterComponent; the adapter switches on them to choose
     * row and header views, while the display order comes from updateView, not from these values.
     */
    public final static int SECTION_MESSAGE = 1;
    public final static int SECTION_GROUPS = 2;
    public final static int SECTION_INVITATIONGROUP = 3;
    public final static int SECTION_GROUPSEARCH = 4;
    public final static int SECTION_ADS = 5;

    protected static final String TAG = "GroupsFragment";

    /**
     * Null until the first groups response arrives; updateView treats null as not loaded yet, and
     * onStart downloads only while this is null.
     */
    private ArrayList<Group> groups;
    /**
     * Null until the first invitations response arrives, which keeps updateView from building the
     * list before then.
     */
    private ArrayList<GroupInvitation> groupInvitations;

    private GroupsAdapter groupsAdapter;

    private ShowcaseView showcaseView;
    private ListView groupListView, searchListView;
    private GroupSearchView groupSearchView;

    /**
     * Maps a group id to a label of its name and pending join request count, e.g. group "Team"
     * with 3 requests gives "Team (3)"; it is cleared on each groups response and refilled as the
     * per-group responses arrive.
     */
    private Hashtable<Integer, String> joinRequest = new Hashtable<Integer, String>();

    /**
     * Sections in display order, replaced wholesale by updateView; the adapter reads this outer
     * field on every call rather than keeping its own copy.
     */
    private ArrayList<GroupsAdapterComponent> arrayGroupsAdapterComponent;

    private ApiRequest.Callback<ArrayList<Group>> requestGroupListener = new ApiRequest.Callback<ArrayList<Group>>() {

        @Override
        public void error(Exception ex) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<Group> result) {
            // The join requests are asked again for this list.
            joinRequest.clear();
            // A null response is treated as an empty list, so updateView shows the message section
            // instead of the groups section.
            if (result == null) {
                groups = new ArrayList<Group>();
            }
            else {
                groups = result;
                for (Group g : groups) {
                    // One extra request is sent for each group the signed-in pooler administers;
                    // other groups get no join request entry.
                    if (g.getAdmin().getId() == DataManager.getInstance().getAuthenticatedPoolerId()) {
                        ApiRequest.Callback requestValidationListener =
                                new ApiRequest.Callback<ArrayList<GroupInvitation>>() {

                                    @Override
                                    public void error(Exception ex) {
                                        MessageView
                                                .showMessageError(messageView, false);
                                    }

                                    @Override
                                    public void success(ArrayList<GroupInvitation> result) {
                                        // An empty response adds no entry; otherwise the key and
                                        // name come from the first invitation's group and the
                                        // count from the list size, since the request was made for
                                        // a single group id.
                                        if (result.size() != 0) {
                                            joinRequest.put(result.get(0).getGroup().getId(),
                                                    result.get(0).getGroup().getName() + " (" + result.size()
                                                            + ")");
                                            // Each per-group response refreshes the list again,
                                            // because these answers can arrive after the groups
                                            // response has already drawn it.
                                            updateView();
                                        }
                                    }
                                };

                        GroupAPI.getInvitationAdmin(getActivity(), requestValidationListener, g.getId());
                    }
                }
            }
            // Runs before any per-group count has arrived, and returns without drawing if the
            // invitations have not loaded yet.
            updateView();
        }
    };

    private ApiRequest.Callback<ArrayList<GroupInvitation>> requestGroupInvitationListener = new ApiRequest.Callback<ArrayList<GroupInvitation>>() {

        @Override
        public void error(Exception ex) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<GroupInvitation> result) {
            groupInvitations = result;
            updateView();
        }
    };

    private ApiRequest.Callback<GroupInvitation> updateGroupInvitationRequestListener = new ApiRequest.Callback<GroupInvitation>() {

        @Override
        public void error(Exception ex) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(GroupInvitation result) {
            // After the response is accepted both lists are fetched again, so the invitation
            // section and groups reflect the server's new state.
            MessageView.hide(messageView);
            invalidateGroupInvitations();
        }
    };

    public static Fragment newInstance() {
        return new GroupsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the search item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.groups_fragment, container, false);

        super.onCreateView(inflater, view, savedInstanceState);

        groupListView = (ListView) view.findViewById(R.id.groupListView);
        // Created in code, not from the layout; the same instance is the search section header and
        // is reconfigured on every updateView.
        groupSearchView = new GroupSearchView(getActivity());
        searchListView = (ListView) view.findViewById(R.id.searchListView);

        // Tapping the message view, for example after an error, retries both downloads.
        messageView.setOnClickListener(v -> startDownloadAll());

        // Ads
        if (DataManager.getInstance().getApplicationSettings() != null) {
            AdZone adSpot = DataManager.getInstance().getApplicationSettings()
                    .getAdZoneById(AdZone.Id.groups);
            AdsSingleton.INSTANCE.showInsterstitial(getActivity(), adSpot);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Downloads only while no groups are held, so returning to an already started fragment
        // keeps the data it has.
        if (groups == null) {
            startDownloadAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        OmnitureTracking.track(this);
    }

    /**
     * One list section: its kind and its rows; a null arrayList means the section has no rows and
     * shows only its header.
     */
    private class GroupsAdapterComponent {
        int sectionType;
        ArrayList<?> arrayList;

        private GroupsAdapterComponent(int sectionType, ArrayList<?> arrayList) {
            super();
            this.sectionType = sectionType;
            this.arrayList = arrayList;
        }
    }

    public void updateView() {
        // Waits for both downloads; whichever response arrives second builds the list.
        if (groups == null || groupInvitations == null) {
            return;
        }
        // Order is message or groups, then ads, then invitations if any, then search; e.g. 2
        // groups and 0 invitations give GROUPS, ADS, GROUPSEARCH.
        arrayGroupsAdapterComponent = new ArrayList<GroupsAdapterComponent>();
        if (groups.size() <= 0)
            arrayGroupsAdapterComponent.add(new GroupsAdapterComponent(SECTION_MESSAGE, null));
        else
            arrayGroupsAdapterComponent.add(new GroupsAdapterComponent(SECTION_GROUPS, groups));

        // Ads
        ArrayList<AdViewFactory> adSpots = new ArrayList<>();
        // A fresh ad factory is created on each rebuild, giving a single banner row.
        adSpots.add(new AdViewFactory(getActivity(), AdSize.BANNER, AdZone.Id.groups));
        arrayGroupsAdapterComponent.add(new GroupsAdapterComponent(SECTION_ADS, adSpots));

        if (groupInvitations.size() > 0)
            arrayGroupsAdapterComponent.add(new GroupsAdapterComponent(SECTION_INVITATIONGROUP,
                    groupInvitations));
        arrayGroupsAdapterComponent.add(new GroupsAdapterComponent(SECTION_GROUPSEARCH, null));

        // Passes the current joinRequest map on every rebuild so the search view shows the latest
        // join request labels.
        groupSearchView.setCreateGroup(messageView, this,
                REQUEST_CODE_GROUP_DETAIL, this, joinRequest);
        // A new adapter is set instead of refreshing the old one, so every row and header is built
        // again from the new sections.
        groupsAdapter = new GroupsAdapter(getActivity(), groupSearchView);
        groupListView.setAdapter(groupsAdapter);

        // The tutorial is offered only when the pooler has neither groups nor pending invitations.
        if (groups != null && groups.size() <= 0 && groupInvitations != null
                && groupInvitations.size() <= 0)
            showTutorial();

        // Hides the loading message once both lists are shown, even if per-group join request
        // counts are still pending.
        MessageView.hide(messageView);
    }

    /********************************************* TUTORIAL PART *****************************************************************************/
    public void showTutorial() {
        // Builds at most one showcase per fragment instance; singleShot keyed by the tutorial
        // ordinal lets ShowcaseView show it only once across launches.
        if (showcaseView != null) {
            return;
        }

        showcaseView = new ShowcaseView.Builder(getActivity())
                .hideOnTouchOutside()
                .singleShot(DataManager.TutorialId.FIND_GROUP.ordinal())
                .build();

        showcaseView.setContentTitle(getString(R.string.tutorial_show_find_group_title));
        showcaseView.setContentText(getString(R.string.tutorial_show_find_group_desc));
        showcaseView.setShouldCentreText(true);
        showcaseView.hideButton();

        // Highlights the search view's find button.
        showcaseView.setShowcase(new ViewTarget(groupSearchView.getFindButtonImage()), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GROUP_DETAIL:
                switch (resultCode) {
                    // Only result code 2 reloads, and only the groups; invitations are not fetched
                    // again here.
                    case 2:
                        startDownloadGroups();
                        break;
                }
                break;
        }
    }

    /**
     * The two requests run independently; each shows the loading message, and updateView hides it
     * when both results are present.
     */
    public void startDownloadAll() {
        startDownloadGroups();
        startDownloadInvitationPooler();
    }

    public void startDownloadGroups() {
        // A false return means the request was not started, so the error message is shown instead
        // of the loading one.
        boolean success = PoolerAPI.getGroups(getActivity(), requestGroupListener,
                DataManager.getInstance().getAuthenticatedPoolerId());
        if (success)
            MessageView.showMessageLoading(messageView, true);
        else
            MessageView.showMessageError(messageView);

    }

    public void startDownloadInvitationPooler() {

        boolean success = GroupAPI.getInvitationPooler(getActivity(), requestGroupInvitationListener,
                DataManager.getInstance().getAuthenticatedPoolerId());
        if (success)
            MessageView.showMessageLoading(messageView, true);
        else
            MessageView.showMessageError(messageView);
    }

    /********************************************* INVITATION PART *****************************************************************************/
    public void sendResponseInvitation(GroupInvitation gi, GroupInvitation.StatusType status) {

        // Sends the accept or reject status for the invitation id; on success its callback reloads
        // both lists.
        boolean success = GroupAPI.sendResponseDemand(getActivity(), updateGroupInvitationRequestListener,
                gi.getId(), status);
        if (success)
            MessageView.showMessageLoading(messageView);
        else
            MessageView.showMessageError(messageView);
    }

    /********************************************* MENU SEARCH *****************************************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // No group menu while the main drawer is open
        if (isMainMenuDrawerOpened()) {
            return;
        }

        inflater.inflate(R.menu.menu_group, menu);
        MenuItem item = menu.findItem(R.id.search);

        // Binds the inflated search item to searchListView, which is passed here along with the
        // item.
        groupSearchView.setMenuItem(item, searchListView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // Returns true for the search item so the selection is not passed on to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /********************************************* ADAPTER PART *****************************************************************************/
    private class GroupsAdapter extends SectionedBaseAdapter {

        GroupSearchView groupSearchView;
        private Context ctx;

        private GroupsAdapter(final Context ctx, GroupSearchView view) {
            this.ctx = ctx;
            this.groupSearchView = view;
        }

        @Override
        public Object getItem(int section, int position) {
            GroupsAdapterComponent component = arrayGroupsAdapterComponent.get(section);
            // Sections without a list, message and search, have no items, so null is returned for
            // them.
            return component.arrayList != null ? component.arrayList.get(position) : null;
        }

        @Override
        public long getItemId(int section, int position) {
            // Item ids are not distinct; every item reports 0.
            return 0;
        }

        @Override
        public int getSectionCount() {
            return arrayGroupsAdapterComponent.size();
        }

        @Override
        public int getCountForSection(int section) {
            GroupsAdapterComponent component = arrayGroupsAdapterComponent.get(section);
            // Message and search sections report zero rows, so only their headers appear.
            return component.arrayList != null ? component.arrayList.size() : 0;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {

            int type = arrayGroupsAdapterComponent.get(section).sectionType;

            switch (type) {

                case SECTION_GROUPS:
                    Group group = (Group) getItem(section, position);
                    ViewUtils.GroupRowViewHolder holder;
                    // A recycled view is reused only if it carries a group row holder, since the
                    // view may come from a different section kind.
                    if (convertView == null || !(convertView.getTag() instanceof ViewUtils.GroupRowViewHolder)) {
                        convertView = LayoutInflater.from(ctx).inflate(R.layout.group_row, parent, false);
                        holder = ViewUtils.getHolderFromGroupRowView(convertView);
                        convertView.setTag(holder);
                    }
                    else {
                        holder = (ViewUtils.GroupRowViewHolder) convertView.getTag();
                    }
                    ViewUtils.updateGroupRowView(GroupsFragment.this, holder, group,
                            REQUEST_CODE_GROUP_DETAIL);
                    break;

                case SECTION_INVITATIONGROUP:
                    GroupInvitation groupInvitation = (GroupInvitation) getItem(section, position);
                    ViewMyInvitationHolder holderInvitation;

                    // Reuses the row only when it was tagged as an invitation row; otherwise it
                    // inflates one and caches the pending invitation view in a holder.
                    if (convertView != null && convertView.getTag() instanceof ViewMyInvitationHolder) {
                        holderInvitation = (ViewMyInvitationHolder) convertView.getTag();
                    }
                    else {
                        holderInvitation = new ViewMyInvitationHolder();

                        convertView = LayoutInflater.from(ctx).inflate(R.layout.invitation_pending_row, parent,
                                false);

                        holderInvitation.cvPendingInvitationView =
                                (PendingInvitationView) convertView.findViewById(R.id.cvPendingInvitationView);

                        convertView.setTag(holderInvitation);
                    }

                    // Binds the invitation and this fragment as the listener for its accept and
                    // reject actions.
                    holderInvitation.cvPendingInvitationView
                            .setData(groupInvitation, GroupsFragment.this);
                    break;

                case SECTION_ADS:
                    // A recycled ad row, tagged with its ad spot, is returned unchanged, so a banner
                    // is built and loaded only when no ad row is recycled.
                    if (convertView != null && convertView.getTag() instanceof AdViewFactory) {
                        break;
                    }

                    // The ads section holds a single factory, the one added in updateView.
                    final AdViewFactory adSpot = (AdViewFactory) getItem(section, position);

                    LinearLayout adContainer = new LinearLayout(parent.getContext());
                    convertView = adContainer;
                    adContainer.setTag(adSpot);

                    adContainer.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    adContainer.setGravity(Gravity.CENTER);

                    // 10 dp converted to pixels pads left, top and right, leaving the bottom at 0.
                    int padding = (int) FloatKt.fromDpToPx(10, parent.getContext());
                    adContainer.setPadding(padding, padding, padding, 0);

                    AdView banner = adSpot.build();
                    adContainer.addView(banner);

                    // The banner is loaded after it has been placed in its container.
                    Utils.loadAdView(banner);
                    break;
            }
            return convertView;
        }

        @Override
        public int getSectionHeaderViewTypeCount() {
            // One header view type per section index, paired with getSectionHeaderViewType
            // returning the index, so a recycled header only ever comes back to the same section
            // position.
            return arrayGroupsAdapterComponent.size();
        }

        @Override
        public int getSectionHeaderViewType(int section) {
            return section;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // Headers are built only when no view is recycled; a recycled one is returned as is,
            // since each header's content depends only on its section kind.
            if (convertView == null) {
                int type = arrayGroupsAdapterComponent.get(section).sectionType;
                switch (type) {
                    case SECTION_MESSAGE:
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.group_message, parent,
                                false);
                        TextView tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
                        tvMessage.setText(getString(R.string.group_message_if_not_in_a_group));
                        break;

                    case SECTION_INVITATIONGROUP:
                        convertView = LayoutInflater.from(ctx).inflate(
                                R.layout.group_invitation_pending_header, parent, false);
                        TextView tv = (TextView) convertView.findViewById(R.id.tvTitlePending);
                        Utils.updateTextView(tv, getString(R.string.group_invitation_pending_title));
                        break;

                    case SECTION_GROUPS:
                        HeaderView headerView = new HeaderView(ctx);
                        headerView.setText(ctx.getString(R.string.group_my_groups));
                        headerView.setBackgroundResource(R.drawable.white_with_divider_bottom);
                        convertView = headerView;
                        break;

                    case SECTION_GROUPSEARCH:
                        // The shared search view instance itself is the header, not a copy.
                        convertView = groupSearchView;
                        break;

                    case SECTION_ADS:
                        // The ads section gets an empty placeholder header.
                        convertView = new View(getActivity());
                        break;
                }
            }
            return convertView;
        }

        public class ViewMyInvitationHolder {
            public PendingInvitationView cvPendingInvitationView;
        }
    }

    /********************************************* CALLBACK INTERFACE *****************************************************************************/

    @Override
    public void reDownloadGroup() {
        // A reload requested by the search view fetches both groups and invitations.
        startDownloadAll();
    }

    public void invalidateGroupInvitations() {
        startDownloadAll();
    }

    @Override
    public void acceptInvitation(GroupInvitation groupInvitation) {
        // Accepting is sent at once, while rejecting first asks for confirmation.
        sendResponseInvitation(groupInvitation, GroupInvitation.StatusType.accepted);
    }

    @Override
    public void rejectInvitation(GroupInvitation groupInvitation) {
        // The dialog has no title; the message names the invitation's group.
        String dialogTitle = null;
        String dialogMessage =
                getString(R.string.pending_invitation_reject_invitation_dialog_message, groupInvitation
                        .getGroup().getName());
        String validationDialogTag = "dialog_reject_invitation_validation";
        String validationButtonPositive =
                getString(R.string.pending_invitation_reject_dialog_yes);
        String validationButtonCancel =
                getString(R.string.pending_invitation_reject_dialog_no);

        // Open validation dialog
        YesNoDialogFragment dialog =
                YesNoDialogFragment.newInstance(DIALOG_REQUEST_VALIDATION_REJECT_INVITATION,
                        dialogTitle, dialogMessage, validationButtonPositive, validationButtonCancel,
                        groupInvitation);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setTargetFragment(this, DIALOG_REQUEST_VALIDATION_REJECT_INVITATION);
        dialog.show(getFragmentManager(), validationDialogTag);
    }

    @Override
    public void onYesNoDialogResult(int requestCode, YesNoDialogFragment.Result result, Object data) {
        switch (requestCode) {
            case DIALOG_REQUEST_VALIDATION_REJECT_INVITATION:
                // Only YES sends the rejection; any other result leaves the invitation pending.
                if (result == YesNoDialogFragment.Result.YES) {
                    GroupInvitation groupInvitation = (GroupInvitation) data;
                    sendResponseInvitation(groupInvitation, GroupInvitation.StatusType.rejected);
                }
                break;
        }
    }

    /********************************************* TRACKING *****************************************************************************/

    @Override
    public String getPageName() {
        // Reads the page name through the application context rather than the fragment's activity.
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_groups);
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // This page reports no parent page for tracking.
        return null;
    }
}
