/*
 * Builds the pool app's home screen as a single list whose rows come from six server requests:
 * pool, authenticated pooler, injuries, status message, the pooler's groups and their pending
 * group invitations. Each request callback stores its result in a field and calls updateView.
 * updateView rebuilds the rows only once the pool, the pooler and the injuries have all arrived
 * and the fragment is attached. The rebuild derives at most three injured performers, refreshes
 * the group search view and regenerates dataList, which HomeAdapter renders by row type.
 * Invitation accept or reject answers and join-request counts for groups the pooler administers
 * feed back into the same refresh path.
 */
package com.rallato.pool.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Injury;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pool.StatusMessage;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.sdk.model.configuration.AdZoneKt;
import com.rallato.pool.ui.activity.InjuriesActivity;
import com.rallato.pool.ui.activity.Navigation;
import com.rallato.pool.ui.view.CountDownExchangeView;
import com.rallato.pool.ui.view.GroupSearchView;
import com.rallato.pool.ui.view.HeaderView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.PendingInvitationView;
import com.rallato.pool.ui.view.UserProfileView;
import com.rallato.pool.ui.view.ViewUtils;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.ads.AdsSingleton;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fragment that acts as its own listener for invitation rows, the group search view, page tracking
 * and the reject confirmation dialog, so every callback lands back in the fields shared below.
 */
public class HomeFragment extends BaseFragment implements PendingInvitationView.Interface, GroupSearchView.InterfaceGroupSearch, OmnitureTracking.NavigationInterface, YesNoDialogFragment.YesNoDialogFragmentListener{
    protected static final String TAG = HomeFragment.class.getSimpleName();

    //==============================================================================================
    // Const
    //==============================================================================================

    public static final int REQUEST_CODE_GROUP_DETAIL = 5;

    /**
     * When a result with this code comes back as RESULT_OK, only the pooler is reloaded, so the
     * profile and countdown rows pick up the new roster state.
     */
    public static final int REQUEST_CODE_EXCHANGE = 6;

    /**
     * Row type ids run from 0 to 11 and are returned by getItemViewType; ListView requires each id
     * to be below getViewTypeCount (20), so any new type must stay under that bound.
     */
    private static final int VIEW_TYPE_MESSAGE = 0;
    private static final int VIEW_TYPE_PROFILE = VIEW_TYPE_MESSAGE + 1;
    private static final int VIEW_TYPE_COUNTDOWN = VIEW_TYPE_PROFILE + 1;
    private static final int VIEW_TYPE_TITLE_HEADER = VIEW_TYPE_COUNTDOWN + 1;
    private static final int VIEW_TYPE_INJURED = VIEW_TYPE_TITLE_HEADER + 1;
    private static final int VIEW_TYPE_INJURED_MORE = VIEW_TYPE_INJURED + 1;
    private static final int VIEW_TYPE_AD = VIEW_TYPE_INJURED_MORE + 1;
    private static final int VIEW_TYPE_GROUP = VIEW_TYPE_AD + 1;
    private static final int VIEW_TYPE_GROUP_INVITATION_EMPTY = VIEW_TYPE_GROUP + 1;
    private static final int VIEW_TYPE_GROUP_INVITATION_HEADER = VIEW_TYPE_GROUP_INVITATION_EMPTY + 1;
    private static final int VIEW_TYPE_GROUP_INVITATION = VIEW_TYPE_GROUP_INVITATION_HEADER + 1;
    private static final int VIEW_TYPE_FIND_CREATE_GROUP = VIEW_TYPE_GROUP_INVITATION + 1;

    /**
     * Given to the confirmation dialog both as its own request code and as the target request
     * code; onYesNoDialogResult acts only on this value.
     */
    private static final int DIALOG_REQUEST_VALIDATION_REJECT_INVITATION = 1;

    //==============================================================================================
    // Properties
    //==============================================================================================

    private Injury[] injuries;
    /**
     * Created in onCreateView; updateDataList checks it for null because callbacks may rebuild the
     * rows before the view exists.
     */
    private HomeAdapter adapter;
    private AdZone adZone = null;
    /**
     * Null until the pool request succeeds; onStart treats null as "never loaded" and starts every
     * download again.
     */
    private Pool pool;
    private Pooler pooler;
    /**
     * Rebuilt on each gated updateView from injuries matched against the pool's performers, capped
     * at three entries.
     */
    private ArrayList<Injury> injuredList;
    /**
     * Null before the first groups response; both null and empty produce the "not in a group"
     * message row.
     */
    private ArrayList<Group> myGroupList;
    /**
     * Pending invitations addressed to the authenticated pooler; when null or empty, no invitation
     * header or rows are added.
     */
    private ArrayList<GroupInvitation> groupInvitationsList;
    /**
     * Join-request labels keyed by group id, shown in the group search view. Entries are added or
     * overwritten, and removed when a group has no pending requests left.
     */
    private Hashtable<Integer, String> joinRequest = new Hashtable<>();
    /**
     * Latest server status message; its row shows only while its status id is not marked read in
     * DataManager.
     */
    private StatusMessage statusMessage;
    /**
     * Replaced with a new list on every updateDataList and never changed in place, so the adapter
     * always reads a complete snapshot.
     */
    private ArrayList<DataRowItem> dataList = new ArrayList<>();
    /**
     * One instance per created view, shared by the find/create row, the search menu item and
     * updateView's setCreateGroup call.
     */
    private GroupSearchView groupSearchView;
    /**
     * Separate list inside the layout that is handed to the group search view together with the
     * search menu item.
     */
    private ListView searchListView;

    //==============================================================================================
    // Constructors
    //==============================================================================================

    public static Fragment newInstance(){
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if(DataManager.getInstance().getApplicationSettings() != null){
            adZone = DataManager.getInstance().getApplicationSettings().getAdZoneById(AdZone.Id.home);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.home_fragment, container, false);
        // The inflated layout is passed to the base class as the container, so base setup works on
        // this fragment's own view hierarchy.
        super.onCreateView(inflater, view, savedInstanceState);
        ListView listView = view.findViewById(R.id.listView);
        searchListView = view.findViewById(R.id.searchListView);
        groupSearchView = new GroupSearchView(getActivity());

        // A medium-rectangle banner for the home ad zone is built here and given to the search
        // view rather than placed in the list.
        AdViewFactory adViewFactory = new AdViewFactory(getActivity(), AdSize.MEDIUM_RECTANGLE, AdZone.Id.home);
        AdView adView = adViewFactory.build();

        groupSearchView.setAdView(adView);
        adapter = new HomeAdapter();
        listView.setAdapter(adapter);

        // Tapping the shared message view, for example after an error, starts every request again.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAllDownload();
            }
        });

        AdWordsConversionReporter.reportWithConversionId(getActivity().getApplication().getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0", true);
        return view;
    }


    //==============================================================================================
    // Life Cycle
    //==============================================================================================

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start, or a start before the pool has loaded, triggers downloads;
        // returning to a loaded screen keeps the current data.
        if (pool == null) {
            startAllDownload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page named by getPageName each time the fragment resumes.
        OmnitureTracking.track(this);
    }

    //==============================================================================================
    // Action Bar
    //==============================================================================================
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While the main drawer is open, no group menu is inflated, so the search item is not
        // bound.
        if (isMainMenuDrawerOpened()) {
            return;
        }
        inflater.inflate(R.menu.menu_group, menu);

        MenuItem menuItem = menu.findItem(R.id.search);
        // Connects the search action to the search list view; the rest of the search behavior
        // lives in GroupSearchView.
        groupSearchView.setMenuItem(menuItem, searchListView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here so the selection does not go on to the base handling.
        if (item.getItemId() == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GROUP_DETAIL:
                // Only result code 2 causes a reload, and only the groups are fetched again, not
                // the whole screen.
                if (resultCode == 2) {
                    startDownloadGroups();
                }
                break;

            case REQUEST_CODE_EXCHANGE:
                // Only a successful result refreshes the pooler; cancelled results leave the data
                // as is.
                if (resultCode == Activity.RESULT_OK) {
                    startPoolerDownload();
                }
                break;
        }
    }

    //==============================================================================================
    // Request
    //==============================================================================================

    private void startAllDownload(){
        // Each API call returns whether its request could be started: true shows the loading
        // state, false shows the error state. All calls write to the same message view, so the
        // state left visible is the one set by the last call.
        if (PoolAPI.getPoolInformation(getActivity(), poolRequestlistener, true)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }

        // Pooler loading is shared with onActivityResult, which reuses it after an exchange.
        startPoolerDownload();

        // Injuries are one of the three results updateView waits for, so a failure here keeps the
        // list from being built.
        if(PoolAPI.getInjury(getActivity(), injuriesRequestListener) ){
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }

        // The status message is optional for the list; it only adds a message row once it has
        // loaded.
        if (PoolAPI.getStatus(getActivity(), statusMessageRequestListener)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }

        // Groups and invitations are started without touching the message view, so their start
        // results are not shown.
        startDownloadGroups();

        startDownloadGroupInvitations();
    }

    public void startPoolerDownload(){
        // Loads the pooler whose id DataManager holds as authenticated; the result goes to
        // poolerRequestListener.
        if(PoolerAPI.getPooler(getActivity(), poolerRequestListener, DataManager.getInstance().getAuthenticatedPoolerId())){
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    private void startDownloadGroups(){
        // The result arrives in groupRequestListener, which also starts the per-group join-request
        // lookups.
        PoolerAPI.getGroups(getActivity(), groupRequestListener, DataManager.getInstance().getAuthenticatedPoolerId() );
    }

    private void startDownloadGroupInvitations(){
        // Fetches invitations addressed to the authenticated pooler, as opposed to the admin-side
        // requests started per group.
        GroupAPI.getInvitationPooler(getActivity(), groupInvitationRequestListener, DataManager.getInstance().getAuthenticatedPoolerId());
    }

    public void sendResponseInvitation(GroupInvitation invitation, GroupInvitation.StatusType status) {

        // Sends the chosen status for the invitation's id; on success,
        // updateGroupInvitationRequestListener reloads both invitations and groups.
        if (GroupAPI.sendResponseDemand(getActivity(), updateGroupInvitationRequestListener, invitation.getId(), status)) {
            MessageView.showMessageLoading(messageView);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    //==============================================================================================
    // Request Listener
    //==============================================================================================

    private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {
        @Override
        public void error(Exception exception) {
            // A failed pool request leaves pool null, so the list is not built until a retry
            // succeeds.
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pool result) {
            // Stores the pool; the rebuild inside updateView still waits for the pooler and the
            // injuries.
            pool = result;
            updateView();
        }
    };

    private ApiRequest.Callback<Pooler> poolerRequestListener = new ApiRequest.Callback<Pooler>() {
        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pooler result) {
            // The pooler also drives the profile row and the countdown mode, so every refresh
            // reads this latest copy.
            pooler = result;
            updateView();
        }
    };

    private ApiRequest.Callback<ArrayList<Group>> groupRequestListener = new ApiRequest.Callback<ArrayList<Group>>() {
        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<Group> result) {

            // Kept even when empty; updateDataList then shows the "not in a group" row.
            myGroupList = result;

            // Only groups whose admin id equals the authenticated pooler id get an admin-side
            // invitation lookup.
            for(final Group group : myGroupList){
                if(group.getAdmin().getId() == DataManager.getInstance().getAuthenticatedPoolerId()){

                    // One callback per administered group; it captures that group so an empty
                    // reply can still clear the right key.
                    ApiRequest.Callback<ArrayList<GroupInvitation>> listener = new ApiRequest.Callback<ArrayList<GroupInvitation>>() {
                        @Override
                        public void error(Exception exception) {
                            MessageView.showMessageError(messageView, false);
                        }

                        @Override
                        public void success(ArrayList<GroupInvitation> result) {
                            // An empty reply removes any earlier label for that group from
                            // joinRequest.
                            if(result.size()!=0) {
                                // The key is taken from the first invitation's group, and the
                                // label is the group name with the invitation count, e.g. three
                                // requests for group "Hockey" give "Hockey (3)".
                                joinRequest.put(result.get(0).getGroup().getId(),
                                        result.get(0).getGroup().getName()+" ("+result.size()+")");
                                updateView();
                            } else if (joinRequest.remove(group.getId()) != null) {
                                updateView();
                            }
                        }
                    };

                    // Requests the join requests sent to this administered group.
                    GroupAPI.getInvitationAdmin(getActivity(), listener ,group.getId());
                }
            }
            // Shows the groups straight after the per-group lookups are issued; those lookups call
            // updateView again on their own.
            updateView();
        }
    };

    private ApiRequest.Callback<ArrayList<GroupInvitation>> groupInvitationRequestListener = new ApiRequest.Callback<ArrayList<GroupInvitation>>() {
        @Override
        public void error(Exception exception) {
            // An error here only shows the message view; the earlier invitation list stays in the
            // field.
            MessageView.showMessageError(messageView, false);
        }

        @Override
        public void success(ArrayList<GroupInvitation> result) {

            // Replaces the whole invitation list, so an accepted or rejected invitation vanishes
            // once invalidateGroupInvitations reloads it.
            groupInvitationsList = result;

            updateView();
        }
    };

    private ApiRequest.Callback<Injury[]> injuriesRequestListener = new ApiRequest.Callback<Injury[]>() {
        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Injury[] result) {
            // The injury array must be non-null for updateView to build rows; an empty array still
            // lets the list build with no injury section.
            injuries = result;
            updateView();
        }
    };

    private ApiRequest.Callback<StatusMessage> statusMessageRequestListener = new ApiRequest.Callback<StatusMessage>() {
        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(StatusMessage result) {
            // Stored even if its text is empty; updateDataList decides whether the message row is
            // shown.
            statusMessage = result;
            updateView();
        }
    };

    private ApiRequest.Callback<GroupInvitation> updateGroupInvitationRequestListener = new ApiRequest.Callback<GroupInvitation>() {
        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(GroupInvitation result) {
            // Clears the loading state set by sendResponseInvitation before reloading.
            MessageView.hide(messageView);
            // Reloads both lists, because accepting an invitation can add a group and any answer
            // removes a pending invitation.
            invalidateGroupInvitations();
        }
    };

    //==============================================================================================
    // Update View
    //==============================================================================================

    private void updateView(){
        // Gate for the whole rebuild: pooler, pool and injuries must all be loaded and the
        // fragment attached, since getString and getActivity are used below. Groups, invitations
        // and the status message that arrive earlier are kept and shown on the first call that
        // passes.
        if(isAdded() &&pooler != null && pool != null && injuries != null){

            // Walks every injury against every performer of every category and keeps matches until
            // three are collected; once the count reaches three, each inner loop breaks at its
            // first performer.
            injuredList = new ArrayList<>();
            int injuredCount = 0;
            for(Injury injury: injuries){
                for(Category category : pool.getCategories()){
                    for(Performer performer : category.getPerformers()){
                        // Example: with five matching injuries, the first three in array order are
                        // kept and the rest are never checked against performers.
                        if(injuredCount < 3) {
                            if (injury.getPerfomerId() == performer.getId()) {
                                // Copies the avatar, name and category id from the matched
                                // performer onto the injury so the injured row can be drawn from
                                // the injury alone.
                                injury.setAvatarUrl(performer.getPictureUrl(DataManager.ImageFormat.draft_listing));
                                injury.setPerformerName(performer.getFullName());
                                injury.setCategoryId(category.getId());
                                injuredList.add(injury);
                                injuredCount += 1;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            // Reaching this point means the core data is loaded, so any loading or error state is
            // cleared.
            MessageView.hide(messageView);

            // Hands the current join-request labels and the group-detail request code to the
            // search view on each rebuild.
            groupSearchView.setCreateGroup(messageView, HomeFragment.this, REQUEST_CODE_GROUP_DETAIL, this, joinRequest);
            updateDataList();
        }
    }

    //==============================================================================================
    // Adapter
    //==============================================================================================

    class HomeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // The data is null for rows that carry only a type, such as the profile, countdown and
            // find/create rows.
            return dataList.get(position).data;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id; the list relies on position and view type instead.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // A fixed upper bound above the twelve type ids defined here, so recycled views are
            // pooled by type.
            return 20;
        }

        @Override
        public int getItemViewType(int position) {
            return dataList.get(position).type;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // getView works in two passes: the first switch creates a view only when none is
            // recycled, and the second switch binds the current data to it.
            int type = getItemViewType(position);
            Object data = getItem(position);
            View view = convertView;

            switch(type){
                case VIEW_TYPE_MESSAGE:
                    if(view == null){
                        // The text and click handler are set only when the row is created;
                        // clicking marks the current status id as read and rebuilds the rows,
                        // which removes this row.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.home_message, parent, false);
                        TextView textView = view.findViewById(R.id.tvMessage);
                        textView.setText((String)data);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickServerMessage(statusMessage.getStatusId());
                            }
                        });
                    }
                    break;

                case VIEW_TYPE_PROFILE:
                    if(view == null){
                        // The profile view is created empty and filled in the binding pass from
                        // the pooler and the pool.
                        view = new UserProfileView(getActivity());
                    }
                    break;

                case VIEW_TYPE_COUNTDOWN:
                    if(view == null){
                        view = new CountDownExchangeView(getActivity());
                    }
                    break;

                case VIEW_TYPE_TITLE_HEADER:
                    if(view == null){
                        // Headers are reused for both the groups and the injured sections; the
                        // title is set in the binding pass from the row data.
                        HeaderView headerView = new HeaderView(getActivity());
                        headerView.setBackgroundResource(R.drawable.white_with_divider_bottom);
                        view = headerView;
                    }
                    break;

                case VIEW_TYPE_INJURED:
                    if(view == null){
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.injured_row, parent, false);

                        // The holder is stored in the tag so the binding pass can update a
                        // recycled row without looking up its child views again.
                        ViewUtils.InjuredRowViewHolder holder = ViewUtils.getHolderFromInjuredRowView(view);
                        view.setTag(holder);
                    }
                    break;

                case VIEW_TYPE_INJURED_MORE:
                    if(view == null){
                        // The "more injuries" button opens InjuriesActivity through the static
                        // listener below.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.list_row_button, parent, false);
                        Button button = view.findViewById(R.id.btnMore);

                        button.setText(R.string.home_btn_more_injured);
                        button.setOnClickListener(moreInjuredOnClickListener);
                    }
                    break;

                case VIEW_TYPE_AD:
                    if(view == null){
                        if(adZone != null && !AdZoneKt.getFormattedValue(adZone).trim().isEmpty()) {
                            LogU.i(TAG, "AD: "+ AdZoneKt.getFormattedValue(adZone));

                            view = new RelativeLayout(getActivity());
                            int space = (int) (10 * ApplicationManager.SCREEN_DENSITY);
                            view.setPadding(0, space, 0, space);

                            AdView adView = AdsSingleton.INSTANCE.getAdView(getActivity(), adZone, AdSize.MEDIUM_RECTANGLE);

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            adView.setLayoutParams(params);

                            ((ViewGroup) view).addView(adView);                        //نمایش تبلیغ
                            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        } else {
                            view = new View(getActivity());
                        }
                    }
                    break;

                case VIEW_TYPE_GROUP:
                    if(view == null){
                        // Same holder-in-tag pattern as injured rows; the holder is filled through
                        // ViewUtils.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.group_row, parent, false);
                        view.setTag(ViewUtils.getHolderFromGroupRowView(view));
                    }
                    break;

                case VIEW_TYPE_GROUP_INVITATION_EMPTY:
                    if(view == null){
                        // Shown when the pooler has no groups.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.group_message, parent, false);
                        TextView textView = view.findViewById(R.id.tvMessage);
                        textView.setText(getString(R.string.group_message_if_not_in_a_group));
                    }
                    break;
                case VIEW_TYPE_GROUP_INVITATION_HEADER:
                    if(view == null){
                        // The title text is set once here; the header carries no per-row data.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.group_invitation_pending_header, parent, false);
                        TextView textView= view.findViewById(R.id.tvTitlePending);
                        Utils.updateTextView(textView ,getString(R.string.group_invitation_pending_title));
                    }
                    break;
                case VIEW_TYPE_GROUP_INVITATION:
                    if(view == null){
                        // The holder keeps the pending-invitation view so the binding pass can
                        // give it a new invitation.
                        ViewInvitationHolder holder = new ViewInvitationHolder();
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.invitation_pending_row, parent, false);
                        holder.cvPendingInvitationView = view.findViewById(R.id.cvPendingInvitationView);
                        view.setTag(holder);
                    }
                    break;
                case VIEW_TYPE_FIND_CREATE_GROUP:
                    if(view == null){
                        // The single search view instance becomes the row; updateDataList adds
                        // exactly one find/create row per list.
                        view = groupSearchView;
                    }
                    break;

                default:
                    break;
            }

            switch (type){
                case VIEW_TYPE_PROFILE:
                    UserProfileView userProfileView = (UserProfileView)view;
                    // The profile is bound only when a pooler is present; a failure while binding
                    // is logged instead of breaking the list.
                    if(pooler != null) {
                        try {
                            // Passes the exchange end date from the pool and reports each share to
                            // tracking with the name of the chosen network.
                            userProfileView.setUserProfile(getActivity(), pooler, pool.getExchangeEndDate(), socialNetwork -> {
                                OmnitureTracking.trackMediaShare(getString(R.string.omniture_page_name_home), socialNetwork);
                            });
                        } catch (Exception e) {
                            LogU.e(TAG, new Exception("Cannot display profile", e));
                        }

                    }
                    break;

                case VIEW_TYPE_TITLE_HEADER:
                    HeaderView headerView = (HeaderView)view;
                    headerView.setText((String)data);
                    break;

                case VIEW_TYPE_COUNTDOWN:
                    // A recycled countdown view is left unchanged if the pool or pooler is
                    // missing.
                    if (pool == null || pooler == null) {
                        break;
                    }

                    CountDownExchangeView countDownView = (CountDownExchangeView)view;
                    long endTime;
                    CountDownExchangeView.Mode mode;
                    // A negative position is treated as "before the first period".
                    int currentPeriodPos = pool.getCurrentPeriodPosition();

                    // Before the first period, the countdown targets the first period's start and
                    // uses the GONE mode.
                    if (currentPeriodPos < 0) {
                        endTime = pool.getPeriods().get(0).getStartDate().getMillis();
                        mode = CountDownExchangeView.Mode.GONE;

                    } else {
                        // Within a period, the countdown targets that period's end: a pooler in
                        // FINISH roster mode waits for the next period, and any other mode means
                        // an exchange is available.
                        endTime = pool.getPeriods().get(currentPeriodPos).getEndDate().getMillis();
                        mode = pooler.getRosterMode() == Pooler.Mode.FINISH ? CountDownExchangeView.Mode.WAIT_NEXT_PERIOD : CountDownExchangeView.Mode.EXCHANGE_AVAILABLE;
                    }

                    countDownView.setData(endTime, mode);
                    // The click works only when the hosting activity implements Navigation;
                    // otherwise it does nothing.
                    countDownView.setOnClickListener(view1 -> {
                        if (getActivity() instanceof Navigation) {
                            ((Navigation)getActivity()).navigateToRoster();
                        }
                    });

                    break;

                case VIEW_TYPE_INJURED:
                    // Reads the holder stored when the row was created and redraws it for this
                    // injury.
                    ViewUtils.InjuredRowViewHolder vh = (ViewUtils.InjuredRowViewHolder) view.getTag();
                    Injury injury = (Injury) data;
                    ViewUtils.updateInjuredRowView(getActivity(), vh, injury);
                    break;

                case VIEW_TYPE_GROUP:
                    ViewUtils.GroupRowViewHolder holderGroup = (ViewUtils.GroupRowViewHolder) view.getTag();
                    Group group = (Group) data;
                    // The group row opens group details with REQUEST_CODE_GROUP_DETAIL, so its
                    // result returns to onActivityResult here.
                    ViewUtils.updateGroupRowView(HomeFragment.this, holderGroup, group, REQUEST_CODE_GROUP_DETAIL);
                    break;

                case VIEW_TYPE_GROUP_INVITATION:
                    ViewInvitationHolder invitationHolder = (ViewInvitationHolder) view.getTag();
                    GroupInvitation groupInvitation = (GroupInvitation) data;
                    // The fragment is passed as the listener, so accept and reject come back to
                    // acceptInvitation and rejectInvitation.
                    invitationHolder.cvPendingInvitationView.setData(groupInvitation, HomeFragment.this);
                    break;

            }

            return view;
        }
    }

    //==============================================================================================
    // Updating
    //==============================================================================================

    public class DataRowItem{
        /**
         * One of the VIEW_TYPE_ constants; it selects both the view created and how it is bound.
         */
        public int type;
        /**
         * Row payload: a String for messages and headers, an Injury, a Group, a GroupInvitation,
         * or null.
         */
        public Object data;

        public DataRowItem(int type){
            this(type, null);
        }

        public DataRowItem(int type, Object data){
            this.type = type;
            this.data = data;
        }

    }

    /**
     * Row order: status message, profile, countdown, groups (header plus rows, or the empty
     * message), invitations (header plus rows), find/create, and injuries (header, up to three
     * rows, "more" button). Example: no message, pooler and pool loaded, two groups, no
     * invitations and one injury give nine rows.
     */
    public synchronized void updateDataList(){
        ArrayList<DataRowItem> dataRowItems = new ArrayList<>();

        // The message row needs non-empty text whose status id has not been marked read.
        if (statusMessage != null && statusMessage.getStatusMessage() != null
                && !statusMessage.getStatusMessage().isEmpty()
                && !DataManager.getInstance().isServerMessageRead(statusMessage.getStatusId())) {
            dataRowItems.add(new DataRowItem(VIEW_TYPE_MESSAGE, statusMessage.getStatusMessage()));
        }

        if(pooler != null) {
            dataRowItems.add(new DataRowItem(VIEW_TYPE_PROFILE));
        }

        if(pool != null){
            dataRowItems.add(new DataRowItem(VIEW_TYPE_COUNTDOWN));
        }

        // Exactly one of the group header or the empty-group message is added on every rebuild.
        if(myGroupList != null && myGroupList.size()>0){
            dataRowItems.add(new DataRowItem(VIEW_TYPE_TITLE_HEADER, getString(R.string.home_header_groups)));
            for(Group group : myGroupList){
                dataRowItems.add(new DataRowItem(VIEW_TYPE_GROUP, group));
            }
        } else {
            dataRowItems.add(new DataRowItem(VIEW_TYPE_GROUP_INVITATION_EMPTY));
        }


        // The invitation section is left out entirely when there are no pending invitations.
        if(groupInvitationsList != null && groupInvitationsList.size()> 0){
            dataRowItems.add(new DataRowItem(VIEW_TYPE_GROUP_INVITATION_HEADER));
            for(GroupInvitation groupInvitation : groupInvitationsList){
                dataRowItems.add(new DataRowItem(VIEW_TYPE_GROUP_INVITATION, groupInvitation));
            }
        }

        // The find/create row is always present, whatever data has loaded.
        dataRowItems.add(new DataRowItem(VIEW_TYPE_FIND_CREATE_GROUP));


        // Without injured matches, the header and the "more" button are left out as well.
        if(injuredList != null && injuredList.size() > 0){

            dataRowItems.add(new DataRowItem(VIEW_TYPE_TITLE_HEADER, getString(R.string.home_header_injured)));
            for(Injury injury : injuredList){
                dataRowItems.add(new DataRowItem(VIEW_TYPE_INJURED, injury));
            }

            dataRowItems.add(new DataRowItem(VIEW_TYPE_INJURED_MORE));
        }

        // Swaps in the whole new list before notifying, so the adapter never sees a half-built
        // list.
        dataList = dataRowItems;

        // The adapter may not exist yet when a rebuild happens before onCreateView.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static and built only from the clicked view's context, so it holds no reference to this
     * fragment.
     */
    private static View.OnClickListener moreInjuredOnClickListener = (v) -> {

        Intent intent = InjuriesActivity.newIntent(v.getContext());
        v.getContext().startActivity(intent);
    };

    private void onClickServerMessage(int statusId) {
        // The read flag is stored in DataManager, so the message stays hidden across rebuilds; the
        // rebuild then drops its row.
        DataManager.getInstance().setServerMessagesRead(statusId, true);

        updateDataList();
    }

    public class ViewInvitationHolder {
        public PendingInvitationView cvPendingInvitationView;
    }

    /**
     * Invitations and groups are reloaded together after an answer, since either list can change.
     */
    public void invalidateGroupInvitations() {
        startDownloadGroupInvitations();

        startDownloadGroups();
    }

    @Override
    public void acceptInvitation(GroupInvitation invitation) {
        // Accepting is sent right away, without any confirmation.
        sendResponseInvitation(invitation, GroupInvitation.StatusType.accepted);
    }

    @Override
    public void rejectInvitation(GroupInvitation invitation) {
        // The invitation is given to the dialog as its data, so it comes back unchanged in
        // onYesNoDialogResult.
        YesNoDialogFragment yesNoDialogFragment = YesNoDialogFragment
                .newInstance(
                DIALOG_REQUEST_VALIDATION_REJECT_INVITATION,
                null,
                getString(R.string.pending_invitation_reject_invitation_dialog_message, invitation.getGroup().getName()),
                getString(R.string.pending_invitation_reject_dialog_yes),
                getString(R.string.pending_invitation_reject_dialog_no),
                invitation);
        // The dialog cannot be dismissed by tapping outside it, so the result is always an
        // explicit Yes or No.
        yesNoDialogFragment.setCancelable(false);
        // Setting this fragment as the target with the same request code lets the dialog report
        // back here.
        yesNoDialogFragment.setTargetFragment(this, DIALOG_REQUEST_VALIDATION_REJECT_INVITATION);

        yesNoDialogFragment.show(getFragmentManager(), "dialog_reject_invitation_validation");
    }

    //==============================================================================================
    // Dialog Listener
    //==============================================================================================

    @Override
    public void onYesNoDialogResult(int requestCode, YesNoDialogFragment.Result result, Object data) {
        // Only a Yes for the reject request sends a response; No does nothing.
        if (requestCode == DIALOG_REQUEST_VALIDATION_REJECT_INVITATION && result == YesNoDialogFragment.Result.YES) {
            sendResponseInvitation((GroupInvitation) data, GroupInvitation.StatusType.rejected);
        }
    }

    @Override
    public void reDownloadGroup() {
        // Called back by the group search view when it needs the group list reloaded.
        startDownloadGroups();
    }

    //==============================================================================================
    // Navigation Interface
    //==============================================================================================

    @Override
    public String getPageName() {
        // Uses the application context so the name is available even when the fragment is
        // detached.
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_home);
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // Home has no parent page for tracking purposes.
        return null;
    }
}
