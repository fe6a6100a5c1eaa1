/*
 * Shows one group's avatar, name, administrator and public flag, all taken from the launching
 * intent, and offers two ways to invite poolers: sharing an invite link through a share popup, or
 * searching poolers by name and pressing the invite button on a result row. Search text from the
 * SearchView goes to startSearch, which calls PoolerAPI.findPooler with a RequestListenerWithDate
 * stamped with the send time. On success, responses older than lastDateDownload are dropped and
 * the rest are shown through setSearchListData and PoolerSearchAdapter. A row's button calls
 * sendInvitation, whose callback reports the outcome in the inherited messageView and may close
 * the search through onClose. The find button only works after onCreateOptionsMenu has run
 * setMenuItem, because that is where its click listener is attached.
 */
package com.rallato.pool.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.PoolerContainer;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.ShareUtils;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.activity.IntentTrackerSocialShareActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Lets the group administrator invite poolers to the group, by search or by sharing a link
 */
public class GroupAdministrationUserInviteActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, OmnitureTracking.NavigationInterface {
    /**
     * TAG for log and params
     */
    protected static final String TAG = "GroupAdministrationUserInviteActivity";

    /**
     * Intent input parameters
     */
    public static String EXTRA_GROUP_AVATAR = "EXTRA_GROUP_AVATAR";
    public static String EXTRA_GROUP_NAME = "EXTRA_GROUP_NAME";
    public static String EXTRA_GROUP_ADMIN = "EXTRA_GROUP_ADMIN";
    /**
     * The extra key for the group id is the string "EXTRA_GROUP", not the constant's name;
     * newIntent and onCreate both go through the constant, so the two always match.
     */
    public static String EXTRA_GROUP_ID = "EXTRA_GROUP";
    public static String EXTRA_GROUP_PUBLIC = "EXTRA_GROUP_PUBLIC";

    /**
     * Widget
     */
    private AvatarView ivAvatarIcon;
    /**
     * Search item from menu_group, assigned in onCreateOptionsMenu; setMenuItem, onClose and the
     * find button's listener all dereference it, so they rely on the menu having been created
     * first.
     */
    private MenuItem menuItem;
    private SearchView mSearchView;
    private RelativeLayout rlFindButton;
    private RelativeLayout rlInviteButton;
    private ListView searchListView;
    private TextView tvPublic;
    private TextView tvGroupName;
    private TextView tvAdminName;

    /**
     * Preload constants
     */
    private static final int QUERY_GROUP_MINIMUM_LENGTH = 3;

    /**
     * Preload variables
     */
    private boolean canDowload = true;
    /**
     * Send time of the newest request whose results have been displayed; it starts at 0 in
     * onCreate, so the first response always passes the check in RequestListenerWithDate.
     */
    private long lastDateDownload;
    /**
     * Keyword of the most recently sent request; it is used as the highlight text for whichever
     * response is then accepted.
     */
    private String findElem;
    private boolean isPublic;
    private String groupName;
    private int groupId;
    private String adminName;

    /**
     * Create a new instance of activity with a specific parameters
     *
     * @param pContext
     * @return
     */
    public static Intent newIntent(Context pContext, int groupId, String groupName, String adminName, boolean isPublic, String avatarUrl) {
        // Packs the group data under the same keys that onCreate reads back.
        Intent intent = new Intent(pContext, GroupAdministrationUserInviteActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_GROUP_ADMIN, adminName);
        intent.putExtra(EXTRA_GROUP_PUBLIC, isPublic);
        intent.putExtra(EXTRA_GROUP_AVATAR, avatarUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.group_administration_invite_activity);

        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.group_invitation_title));

        // Get params
        String imageUrl = "";
        Intent intent = getIntent();
        // Without extras the fields keep their defaults: groupId 0, isPublic false, and imageUrl
        // stays empty.
        if (intent.getExtras() != null) {
            groupId = intent.getExtras().getInt(EXTRA_GROUP_ID);
            groupName = intent.getExtras().getString(EXTRA_GROUP_NAME);
            adminName = intent.getExtras().getString(EXTRA_GROUP_ADMIN);
            isPublic = intent.getExtras().getBoolean(EXTRA_GROUP_PUBLIC);
            imageUrl = intent.getExtras().getString(EXTRA_GROUP_AVATAR);
        }

        // Init params
        lastDateDownload = 0;

        // Init widget
        RelativeLayout rlProfilGroup = (RelativeLayout) findViewById(R.id.cvProfilGroup);
        ivAvatarIcon = (AvatarView) rlProfilGroup.findViewById(R.id.ivAvatarIcon);
        tvGroupName = (TextView) rlProfilGroup.findViewById(R.id.tvGroupName);
        tvAdminName = (TextView) rlProfilGroup.findViewById(R.id.tvAdminName);
        tvPublic = (TextView) rlProfilGroup.findViewById(R.id.tvPublic);
        searchListView = (ListView) findViewById(R.id.searchListView);
        rlFindButton = (RelativeLayout) findViewById(R.id.rlFindButton);
        rlInviteButton = (RelativeLayout) findViewById(R.id.rlInviteButton);
        // The invite link is built from the application settings; when they are null, the click
        // does nothing.
        rlInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getInstance().getApplicationSettings()!=null){
                    String inviteLink = DataManager.getInstance().getApplicationSettings().getFormattedGroupShareUrl(groupId);
                    // Share text combines the admin name, the upper-cased group name and the link,
                    // in the order the string resource expects.
                    String bodyText = getString(R.string.share_group_invitation_text, adminName, groupName.toUpperCase(), inviteLink);
                    String sendIntentTitle = getString(R.string.share_group_invitation_title);
                    String shareIntentSubject = getString(R.string.share_group_invitation_subject);

                    // One share intent per target that can handle the subject, body and link; the
                    // popup lets the user pick one.
                    List<Intent> shareIntents = ShareUtils.getShareIntents(getPackageManager(), shareIntentSubject, bodyText, inviteLink);

                    // When the user picks a share target, its type is recorded for tracking under
                    // this page's name.
                    IntentTrackerSocialShareActivity.IntentShareInterface intentShareInterface = new IntentTrackerSocialShareActivity.IntentShareInterface() {
                        @Override
                        public void trackShareItem(IntentTrackerSocialShareActivity.ShareType shareType) {
                            OmnitureTracking.trackMediaShare(getString(R.string.omniture_page_name_group_administration_invite), shareType);
                        }
                    };
                    ShareUtils.showSharePopup(GroupAdministrationUserInviteActivity.this, sendIntentTitle, shareIntents, intentShareInterface);
                }
            }
        });

        // For Image Downloading
        ViewUtils.updateAvatarUrlImage(ivAvatarIcon, imageUrl, R.drawable.default_pooler);

        // For init widget
        Utils.updateTextView(tvGroupName, groupName.toUpperCase());
        Utils.updateTextView(tvAdminName, adminName.toUpperCase());
        // INVISIBLE rather than GONE keeps the label's space, so the header layout does not shift
        // for private groups.
        tvPublic.setVisibility(isPublic ? View.VISIBLE : View.INVISIBLE);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Menu
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_group, menu);

        // Find the search menu item
        menuItem = menu.findItem(R.id.search);
        // The search item stays hidden until the find button reveals it.
        menuItem.setVisible(false);
        // Wires the SearchView listeners and the find button; before this runs, clicking the find
        // button has no effect.
        setMenuItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // Selecting the search item is consumed by returning true; every other item goes to the
        // base class.
        return menuId == R.id.search || super.onOptionsItemSelected(item);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Methods
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Init the search menu item
     */
    public void setMenuItem() {
        // The action view declared for the search item in menu_group is reused as the SearchView.
        mSearchView = (SearchView) menuItem.getActionView();
        menuItem.setVisible(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
        // Starts collapsed; the find button shows the item and expands it with
        // setIconified(false).
        mSearchView.setIconified(true);
        menuItem.setActionView(mSearchView);
        rlFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItem.setVisible(true);
                mSearchView.setIconified(false);
            }
        });
    }

    /**
     * Do search per keyword presed
     */
    @Override
    public boolean onQueryTextChange(String _keyword) {
        // Runs on every keystroke with trimmed text: empty text clears the list, 1–2 characters do
        // nothing, and 3 or more send a request.
        startSearch(_keyword.trim());
        return true;
    }

    /**
     * Do search when enter keyword
     */
    @Override
    public boolean onQueryTextSubmit(String _keyword) {
        // Example: "  ab " trims to "ab", length 2 < 3, so an error dialog appears and no request
        // is sent.
        if (_keyword.trim().length() < QUERY_GROUP_MINIMUM_LENGTH) {
            AlertDialog mAlterDialog = new AlertDialog.Builder(this).create();
            mAlterDialog.setTitle(getString(R.string.error));
            mAlterDialog.setMessage(getString(R.string.group_search_error_group_to_small));

            String okString = "OK";
            mAlterDialog.setButton(DialogInterface.BUTTON_NEUTRAL, okString, (dialog, which) -> dialog.dismiss());
            mAlterDialog.show();
            return false;
        }

        // Focus is cleared and the keyboard hidden so the results are visible. The same text has
        // usually already been searched through onQueryTextChange, and the date check keeps only
        // the newest response.
        searchListView.clearFocus();
        Utils.hideSoftKeyboard(this);

        startSearch(_keyword.trim());
        // Returning false lets the SearchView carry out its default submit action after this
        // listener.
        return false;
    }

    /**
     * Init the search menu when it close
     */
    @Override
    public boolean onClose() {
        // Also called from the invitation callback, so a successful or conflicting invitation
        // collapses the search panel. Returning false lets the SearchView clear its text and
        // collapse as usual.
        Utils.hideSoftKeyboard(this);
        menuItem.setVisible(false);
        canDowload = false;
        MessageView.hide(messageView);
        searchListView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Set data in list after a search, unless the search view was closed
     *
     * @param pPoolers0
     */
    private void setSearchListData(ArrayList<Pooler> pPoolers0, String _find) {
        // Results that arrive after the search view has collapsed, for example when it was closed
        // during a request, are discarded instead of reopening the list.
        if (mSearchView.isIconified()) {
            return;
        }
        searchListView.setVisibility(View.VISIBLE);

        // Fill data in Pooler Array List
        int i = 0;
        // Copies the list into an array in the same order, for the adapter's array constructor.
        Pooler[] pPoolers = new Pooler[pPoolers0.size()];
        for (Pooler pooler : pPoolers0) {
            pPoolers[i] = pooler;
            i++;
        }

        // Fill the adapter for fill listView
        PoolerSearchAdapter searchAdapter = new PoolerSearchAdapter(this, R.layout.group_search_row, pPoolers, _find);
        searchListView.setAdapter(searchAdapter);
    }

    /**
     * Adapter showing found poolers, with the searched text in bold and an invite button
     */
    private class PoolerSearchAdapter extends ArrayAdapter<Pooler> {
        private String elemFind;

        public PoolerSearchAdapter(Context pContext, int pResource, Pooler[] object, String _find) {
            super(pContext, pResource, object);
            // Upper-cased once so it can be compared with the upper-cased full names in
            // formatString, making the match ignore letter case.
            elemFind = _find.toUpperCase();
        }

        @Override
        public Pooler getItem(int position) {
            return super.getItem(position);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder;
            View rowView = view;
            // Row recycling: a row is inflated only when no view is passed in, and its Holder is
            // cached in the view tag so later binds skip the findViewById lookups.
            if (view == null) {
                // Init holder
                holder = new Holder();

                // Init row
                LayoutInflater inflater = LayoutInflater.from(getContext());
                rowView = inflater.inflate(R.layout.group_search_row, parent, false);

                // Init field in holder
                holder.ivAvatarIcon = (AvatarView) rowView.findViewById(R.id.ivAvatarIcon);
                // The row's header reuses the group layout: tvGroupName shows the pooler's name
                // and tvAdminName is hidden in each bind.
                holder.tvGroupName = (TextView) rowView.findViewById(R.id.headerView).findViewById(R.id.tvGroupName);
                holder.tvAdminName = (TextView) rowView.findViewById(R.id.headerView).findViewById(R.id.tvAdminName);
                holder.btAction = (Button) rowView.findViewById(R.id.btAction);
                // The button label never changes, so it is set only when the row is first created.
                holder.btAction.setText(getString(R.string.group_admin_invite));

                // Keep holder for row recycling
                rowView.setTag(holder);
            } else {
                holder = (Holder) rowView.getTag();
            }

            // Get current pooler
            final Pooler pooler = getItem(position);

            // Init values
            ViewUtils.updateAvatarUrlImage(holder.ivAvatarIcon, pooler.getAvatarUrl(), R.drawable.default_pooler);
            String stringToFormat = pooler.getFullName().toUpperCase();
            stringToFormat = formatString(stringToFormat, elemFind);

            holder.tvGroupName.setText(Html.fromHtml(stringToFormat));
            holder.tvAdminName.setVisibility(View.GONE);
            // The listener is replaced on every bind, so a recycled row always invites the pooler
            // currently at this position.
            holder.btAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The matchingEmail flag is always false for invitations sent from search
                    // results.
                    sendInvitation(groupId, pooler.getId(), false);
                }
            });

            return rowView;
        }
    }

    /**
     * Send a group invitation to a pooler
     *
     * @param groupId
     * @param poolerId
     * @param matchingEmail
     */
    public void sendInvitation(final int groupId, final int poolerId, boolean matchingEmail) {
        // A true result shows a loading message until the callback answers; a false result shows a
        // generic error right away.
        if (GroupAPI.sendGroupInvite(this, requestInviteGroupListener, groupId, poolerId, GroupInvitation.OriginType.admin, matchingEmail)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }
    /**
     * On success, a confirmation is shown and the search panel closes.
     */
    private ApiRequest.Callback<GroupInvitation> requestInviteGroupListener = new ApiRequest.Callback<GroupInvitation>() {
        @Override
        public void success(GroupInvitation pGroupInvitation) {
            MessageView.showMessage(messageView, getString(R.string.group_invite_message));
            onClose();
        }
        @Override
        public void error(Exception error) {
            // The HTTP error is read from the exception's cause. Only status 409 CONFLICT gets the
            // specific message and closes the search; any other error shows the generic message
            // and leaves the results open.
            if ((error.getCause() instanceof HttpClientErrorException)
                    && (((HttpClientErrorException) error.getCause()).getStatusCode().value() == HttpStatus.CONFLICT.value())) {
                MessageView.showMessageError(messageView, getString(R.string.group_conflit_invite_error_message));
                onClose();
            } else {
                MessageView.showMessageError(messageView);
            }
        }
    };

    /**
     * Start pooler search service call
     *
     * @param findElem :
     */
    public void startSearch(String findElem) {
        // Each request asks for at most 100 poolers, starting at offset 0.
        int limitSearch = 100;

        // We are filtering the list given the keyword
        if ((findElem == null) || findElem.equals("")) {
            // An empty keyword empties the list with an empty adapter; the list keeps its current
            // visibility.
            PoolerSearchAdapter searchAdapter = new PoolerSearchAdapter(this, R.layout.group_search_row, new Pooler[0], "");
            searchListView.setAdapter(searchAdapter);
        } else {
            // For 1–2 characters nothing happens and the previous results stay on screen.
            if (findElem.length() >= QUERY_GROUP_MINIMUM_LENGTH) {
                // Stored before the call so the response handler can highlight the same keyword.
                this.findElem = findElem;

                // Perform call service
                if (PoolerAPI.findPooler(this, new RequestListenerWithDate(System.currentTimeMillis()), this.findElem, 0, limitSearch)) {
                    MessageView.showMessageLoading(messageView, false);
                } else {
                    MessageView.showMessageError(messageView);
                }
            }
        }
    }

    /**
     * Callback for one pooler search, remembering when that request was sent.
     */
    private class RequestListenerWithDate implements ApiRequest.Callback<PoolerContainer> {
        private long date;
        private RequestListenerWithDate(long pDate) {
            date = pDate;
        }
        @Override
        public void success(PoolerContainer container) {
            // The loading message is hidden for every response, including ones discarded below as
            // stale.
            MessageView.hide(messageView);
            // Example: request A is sent at 1000 and B at 1200. B answers first and sets
            // lastDateDownload to 1200; A then answers with 1000 < 1200 and is ignored. An equal
            // time is still accepted.
            if (date >= lastDateDownload) {
                lastDateDownload = date;
                setSearchListData(container.getPoolers(), findElem);
            }
        }
        @Override
        public void error(Exception error) {
            // Any failure shows the generic error, whether or not the request is still the newest.
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Format String formatString
     *
     * @param _stringToFormat
     * @param _stringKeyword
     * @return
     */
    private String formatString(String _stringToFormat, String _stringKeyword) {
        // Only the first occurrence is split out. Example: "JOHN SMITH" with keyword "SMI" gives
        // start 5 and end 8, so the pieces are "JOHN ", "SMI" and "TH". Each is HTML-escaped and
        // passed as the three arguments of group_find_bold_elem, and the adapter renders the
        // result with Html.fromHtml.
        String _result = "";
        int _start = _stringToFormat.indexOf(_stringKeyword);
        // When there is no match, _end is computed from -1 but never used.
        int _end = _start + _stringKeyword.length();
        if (_start != -1) {
            _result = getString(R.string.group_find_bold_elem, TextUtils.htmlEncode(_stringToFormat.substring(0, _start)), TextUtils.htmlEncode(_stringToFormat.substring(_start, _end)), TextUtils.htmlEncode(_stringToFormat.substring(_end, _stringToFormat.length())));
            return _result;
        } else {
            // With no match, the name is returned escaped, since it is still passed through
            // Html.fromHtml.
            return TextUtils.htmlEncode(_stringToFormat);
        }
    }

    /**
     * Cached views of one result row, stored in the row's tag.
     */
    private class Holder {
        public AvatarView ivAvatarIcon;
        public TextView tvGroupName;
        public TextView tvAdminName;
        public Button btAction;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Overriding methods
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view on each resume, passing this activity, which supplies the page name
        // and parent through NavigationInterface.
        OmnitureTracking.track(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // A plain new instance, never started, serves only as the parent entry for navigation
        // tracking.
        return new GroupAdministrationActivity();
    }

    @Override
    public String getPageName() {
        // Reads the name through the static application context, so it does not depend on this
        // activity's own context.
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_group_administration_invite);
    }

}
