/*
 * Builds the groups panel, which lets the user create a group, open groups that have pending join
 * requests, and search groups by name and ask to join them. The host calls setCreateGroup to
 * supply the MessageView, the refresh callback and the request code, and calls setMenuItem to
 * attach the toolbar SearchView and result list, before either is used. Query text goes from
 * onQueryTextChange or onQueryTextSubmit into startSearch. The timestamped
 * RequestSearchGroupListener then fills a GroupSearchAdapter, but only for the newest reply it
 * accepts. Create and join requests go through GroupAPI and report loading and errors in the
 * shared MessageView.
 */
package com.rallato.pool.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.rallato.pool.model.object.group.GroupsArrayContainer;
import com.rallato.pool.ui.activity.GroupAdministrationActivity;
import com.rallato.pool.ui.activity.GroupDetailActivity;
import com.rallato.pool.utils.GPUtils;
import com.sm360.commons.android.library.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class GroupSearchView extends RelativeLayout implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    // Identifie le tag pour les logs
    protected static final String TAG = "GroupSearchView";
    /**
     * Minimum trimmed length for a query typed in the SearchView and for a group name from the
     * create button; shorter input triggers neither a search nor a create request.
     */
    private static final int QUERY_GROUP_MINIMUM_LENGTH = 3;
    private MessageView messageView;
    private Button btCreateGroup;
    private EditText editCreateGroup;
    private ListView searchListView;
    private RelativeLayout rlFindButton;
    private RelativeLayout rlJoiningRequest;
    private LinearLayout llRequestContainer;
    private CheckBox checkBoxPublic;
    /**
     * Start time of the search whose results were last displayed. It starts at 0 so the first
     * reply passes the time check, and replies from searches started earlier than that are
     * dropped.
     */
    private long lastDateDownload;
    private GroupSearchAdapter adapter;
    /**
     * Cleared when the query becomes empty or the search closes, so replies that arrive later are
     * ignored. It is set again once a query of at least three characters starts a search.
     */
    private boolean canDowload = true;
    private MenuItem menuItem;
    /**
     * When set, the group detail screen is started through this fragment so the fragment's
     * onActivityResult receives the result. Otherwise the hosting Activity starts it.
     */
    private Fragment mFragment;
    private int groupDetailIntentRequestCode;
    /**
     * Last query sent from onQueryTextChange; any accepted search reply is highlighted with this
     * text.
     */
    private String findElem;
    private ImageView ivSearch;
    private SearchView mSearchView;
    private LinearLayout adsContainer;
    private InterfaceGroupSearch interfaceGroupSearch;
    /**
     * Receives the result of group creation started by startDownload.
     */
    private ApiRequest.Callback<Group> requestGroupListener = new ApiRequest.Callback<Group>() {
        @Override
        public void success(Group data) {
            MessageView.hide(messageView);
            // Asks the host to refresh its groups before the new group's detail screen opens.
            interfaceGroupSearch.reDownloadGroup();
            final Intent goToNextActivity = GroupDetailActivity.newIntent(getContext(), data.getId(), 0);
            // Starting through the fragment routes the result to that fragment. The fallback casts
            // the context, so without a fragment this view must live in an Activity.
            if (mFragment != null) {
                mFragment.startActivityForResult(goToNextActivity, groupDetailIntentRequestCode);
            } else {
                ((Activity) getContext()).startActivityForResult(goToNextActivity, groupDetailIntentRequestCode);
            }
            // The name field is cleared only on success, so after a failure the user can still
            // edit the rejected name.
            editCreateGroup.setText("");
        }

        @Override
        public void error(Exception exception) {
            // A NetworkError caused by HTTP 409 Conflict shows the conflict message, quoting the
            // text still in the field. One caused by 422 Unprocessable Entity shows the
            // invalid-character message. Anything else shows the generic error.
            if (exception instanceof NetworkError && exception.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) exception.getCause()).getStatusCode().value() == HttpStatus.CONFLICT.value()) {
                MessageView.showMessageError(messageView, getContext()
                    .getString(R.string.group_conflit_error_message, editCreateGroup.getText()));
            } else if (exception instanceof NetworkError && exception.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) exception.getCause()).getStatusCode().value() == HttpStatus
                .UNPROCESSABLE_ENTITY.value()) {
                MessageView.showMessageError(messageView, getContext().getString(R.string.group_invalid_character));
            } else {
                MessageView.showMessageError(messageView);
            }
        }
    };
    /**
     * Receives the result of a join request sent from a search row. Success, or an HTTP 409
     * Conflict with its own message, closes the search through onClose. Other failures show the
     * generic error and leave the search open. Only the cause is checked here, not whether the
     * exception is a NetworkError.
     */
    private ApiRequest.Callback<GroupInvitation> requestInviteGroupListener = new ApiRequest.Callback<GroupInvitation>() {
        @Override
        public void success(GroupInvitation data) {
            MessageView.showMessage(messageView, getContext().getString(R.string.group_join_invite_message));
            onClose();
        }

        @Override
        public void error(Exception exception) {
            if (exception.getCause() instanceof HttpClientErrorException
                && ((HttpClientErrorException) exception.getCause()).getStatusCode().value() == HttpStatus.CONFLICT.value()) {
                MessageView.showMessageError(messageView, getContext().getString(R.string.group_conflit_join_invite_error_message));
                onClose();
            } else {
                MessageView.showMessageError(messageView);
            }
        }
    };

    public GroupSearchView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GroupSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GroupSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * La méthode s'exécute lors de la création de la vue
     *
     * @param context  le contexte
     * @param attrs    les attributs
     * @param defStyle le style
     */
    private void init(final Context context, AttributeSet attrs, int defStyle) {
        // Inflates into this view itself (attach true), so the findViewById calls below search its
        // own children.
        LayoutInflater.from(context).inflate(R.layout.group_search_view, this, true);
        searchListView = (UserListView) findViewById(R.id.searchListView);
        rlFindButton = (RelativeLayout) findViewById(R.id.rlFindButton);
        rlJoiningRequest = (RelativeLayout) findViewById(R.id.rlJoiningRequest);
        llRequestContainer = (LinearLayout) findViewById(R.id.llRequestContainer);
        editCreateGroup = (EditText) findViewById(R.id.editCreateGroup);
        editCreateGroup.addTextChangedListener(new Utils.DisableTextEmojiWatcher(getContext(),
            editCreateGroup, getContext().getString(R.string.group_chat_emoji_message)));

        checkBoxPublic = (CheckBox) findViewById(R.id.checkBoxPublic);
        btCreateGroup = (Button) findViewById(R.id.btCreateGroup);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        lastDateDownload = 0;
        adsContainer = (LinearLayout) findViewById(R.id.ads_container_linearlayout);
    }

    /**
     * Adds the ad to the container, shows the container and starts loading the ad; each call adds
     * one more child.
     */
    public void setAdView(AdView adView) {
        adsContainer.addView(adView);
        adsContainer.setVisibility(VISIBLE);
        Utils.loadAdView(adView);
    }

    public View getFindButtonImage() {
        return ivSearch;
    }

    /**
     * Ajouter le fragment en paramètre permet de recevoir le onActivityResult dans le fragment
     *
     * @param messageView                comme l'appel à l'activity
     * @param groupDetailIntentRequestCode comme l'appel à l'activity
     * @param fragment                   le fragment contenant cette vue
     */
    public void setCreateGroup(MessageView messageView, InterfaceGroupSearch interfaceGroupSearch, int groupDetailIntentRequestCode, Fragment
        fragment, Hashtable<Integer, String> pendingRequest) {
        // Stored before delegating, so the create success handler starts the detail screen through
        // this fragment.
        mFragment = fragment;
        setCreateGroup(messageView, interfaceGroupSearch, groupDetailIntentRequestCode, pendingRequest);
    }

    public void setCreateGroup(MessageView messageView, InterfaceGroupSearch interfaceGroupSearch, int groupDetailIntentRequestCode, Hashtable<Integer,
        String> pendingRequest) {
        final Context context = getContext();
        this.messageView = messageView;
        this.interfaceGroupSearch = interfaceGroupSearch;
        this.groupDetailIntentRequestCode = groupDetailIntentRequestCode;

        // Rows are rebuilt only when requests are pending. A null or empty table just hides the
        // section, and any rows built earlier stay in it while hidden.
        if (pendingRequest != null && pendingRequest.size() != 0) {
            llRequestContainer.removeAllViewsInLayout();
            for (Iterator<Map.Entry<Integer, String>> it = pendingRequest.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, String> entry = it.next();
                //Layout
                final int gId = entry.getKey();
                RelativeLayout rlRequestGroupContainer = new RelativeLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Leaves 5dp above and 11dp below each row, converted to pixels for the screen
                // density.
                layoutParams.setMargins(0, GPUtils.dipToPixels(getContext(), 5), 0, GPUtils.dipToPixels(getContext(), 11));
                rlRequestGroupContainer.setLayoutParams(layoutParams);
                rlRequestGroupContainer.setGravity(Gravity.CENTER_VERTICAL);
                rlRequestGroupContainer.setBackgroundColor(getResources().getColor(R.color.red));

                TextView tvRequestGroupName = new TextView(rlRequestGroupContainer.getContext());
                tvRequestGroupName.setPadding(GPUtils.dipToPixels(getContext(), 10), GPUtils.dipToPixels(getContext(), 5), GPUtils.dipToPixels
                    (getContext(), 20), GPUtils.dipToPixels(getContext(), 5));
                tvRequestGroupName.setMaxLines(1);
                tvRequestGroupName.setSingleLine(true);
                tvRequestGroupName.setText(entry.getValue().toUpperCase());
                tvRequestGroupName.setTextColor(getResources().getColor(R.color.white));
                // Long names stay on one line and are cut in the middle.
                tvRequestGroupName.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                rlRequestGroupContainer.addView(tvRequestGroupName);

                ImageView ivArrow = new ImageView(rlRequestGroupContainer.getContext());
                ivArrow.setImageResource(R.drawable.arrow_right);
                ivArrow.setPadding(GPUtils.dipToPixels(getContext(), 10), 0, GPUtils.dipToPixels(getContext(), 6), 0);
                RelativeLayout.LayoutParams layoutParamsArrow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                    .LayoutParams.WRAP_CONTENT);
                // The arrow is pinned to the row's right edge and centred vertically, beside the
                // name.
                layoutParamsArrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParamsArrow.addRule(CENTER_VERTICAL);
                ivArrow.setLayoutParams(layoutParamsArrow);
                rlRequestGroupContainer.addView(ivArrow);
                rlRequestGroupContainer.setOnClickListener(new OnClickListener() {
                    // Holds this entry's id, so each row opens the administration screen of its
                    // own group.
                    int groupId = gId;

                    @Override
                    public void onClick(View view) {

                        Intent goToNextActivity = GroupAdministrationActivity.newIntent(getContext(), groupId);
                        getContext().startActivity(goToNextActivity);

                    }
                });
                llRequestContainer.addView(rlRequestGroupContainer);
                // An entry with key 0 still gets its row but is then removed from the caller's
                // table. Removing through the iterator is the only way to do this during the loop
                // without a ConcurrentModificationException.
                if (entry.getKey() == null || entry.getKey() == 0) {
                    it.remove();
                }
            }
            rlJoiningRequest.setVisibility(VISIBLE);
        } else {
            rlJoiningRequest.setVisibility(GONE);
        }

        btCreateGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Worked case: "  ab " trims to "ab", length 2, so the error dialog opens and the
                // field is reset to "ab" with the cursor at its end. "abc" would instead start
                // creation under the signed-in pooler's id, with the checkbox choice as the public
                // flag.
                String groupName = editCreateGroup.getText().toString().trim();
                Boolean publicGroup = checkBoxPublic.isChecked();

                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before either outcome so it does not cover the dialog or
                // the loading message.
                inputManager.hideSoftInputFromWindow(editCreateGroup.getWindowToken(), 0);

                //On interdit la création d'un groupe de taille inférieur à 3 caractères
                if (groupName.length() >= QUERY_GROUP_MINIMUM_LENGTH) {
                    startDownload(DataManager.getInstance().getAuthenticatedPoolerId(), groupName, publicGroup);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle(getContext().getString(R.string.error));
                    alertDialog.setMessage(getContext().getString(R.string.group_search_error_group_to_small));

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                    editCreateGroup.setText(groupName);
                    editCreateGroup.setSelection(groupName.length());
                }
            }
        });
        invalidate();
    }

    /**
     * La méthode appel le GroupAPI afin de démarrer la création du groupe
     */
    public void startDownload(int poolerId, String groupName, boolean publicGroup) {
        final Context context = getContext();

        // Shows the loading message when GroupAPI.createGroup returns true, and the generic error
        // at once when it returns false.
        if (GroupAPI.createGroup(context, requestGroupListener, poolerId, groupName, publicGroup)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    public void startSearch(String param) {
        final Context context = getContext();
        // The start time travels with this request's listener, which compares it with
        // lastDateDownload to drop stale replies.
        long date = System.currentTimeMillis();
        if (GroupAPI.findGroup(context, new RequestSearchGroupListener(date), param)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    public void sendInvitation(int groupId, int poolerId, boolean publicGroup) {
        final Context context = getContext();

        // The join request always has origin pooler; its outcome is handled by
        // requestInviteGroupListener.
        if (GroupAPI.sendGroupInvite(context, requestInviteGroupListener, groupId, poolerId, GroupInvitation.OriginType.pooler, publicGroup)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    public void setMenuItem(final MenuItem menuItem, ListView searchListView) {
        // The item's action view must be a SearchView; this view becomes its query and close
        // listener.
        mSearchView = (SearchView) menuItem.getActionView();
        // Replaces the list found in init, so results go into the list the host passes in.
        this.searchListView = searchListView;
        this.menuItem = menuItem;
        // The item stays hidden until the find button is tapped, which shows it and expands the
        // SearchView.
        menuItem.setVisible(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
        mSearchView.setIconified(true);

        menuItem.setActionView(mSearchView);
        rlFindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                menuItem.setVisible(true);
                mSearchView.setIconified(false);
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Worked case: typing "ab" does nothing. "abc" sets canDowload, stores "abc" in findElem
        // and starts a search. Clearing to "" blocks pending replies and shows an empty adapter.
        final String searchParam = s.trim();

        //Si le filtre est vide, on ne recherche pas
        if (searchParam.equals("")) {
            canDowload = false;
            adapter = new GroupSearchAdapter(getContext(), R.layout.group_search_row, new Group[0], "");
            searchListView.setAdapter(adapter);
            return true;
        }

        //Le groupe doit faire au moins 3 caractères pour que la recherche se déclenche
        if (searchParam.length() >= QUERY_GROUP_MINIMUM_LENGTH) {
            canDowload = true;
            findElem = searchParam;
            startSearch(searchParam);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        final String searchParam = s.trim();
        // Submit does not update findElem or canDowload, so its results use the last highlight
        // text and are shown only if canDowload is still true.
        if (searchParam.length() >= QUERY_GROUP_MINIMUM_LENGTH) {
            if (getContext() instanceof Activity) {
                Utils.hideSoftKeyboard((Activity) getContext());
            }
            mSearchView.clearFocus();
            startSearch(searchParam);
            return true;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(getContext().getString(R.string.error));
        alertDialog.setMessage(getContext().getString(R.string.group_search_error_group_to_small));

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        // Returning false leaves the submit to the SearchView's default handling after the dialog
        // is shown.
        return false;
    }

    @Override
    public boolean onClose() {
        // Also called after a join request succeeds or conflicts, to close the search without user
        // action.
        if (getContext() instanceof Activity) {
            Utils.hideSoftKeyboard((Activity) getContext());
        }
        menuItem.setVisible(false);
        canDowload = false;
        MessageView.hide(messageView);
        searchListView.setVisibility(GONE);
        // Returning false lets the SearchView still clear its text and collapse.
        return false;
    }

    private void setSearchListData(ArrayList<Group> groups, String elemFind) {
        // Replies that arrive after the SearchView collapsed are dropped, so the list does not
        // reappear.
        if (mSearchView.isIconified()) {
            return;
        }
        searchListView.setVisibility(VISIBLE);
        // Copies the list into an array because the adapter is built from Group[].
        Group[] tmp = new Group[groups.size()];
        int i = 0;
        for (Group group : groups) {
            tmp[i] = group;
            i++;
        }
        adapter = new GroupSearchAdapter(getContext(), R.layout.group_search_row, tmp, elemFind);
        searchListView.setAdapter(adapter);
    }

    /**
     * Worked case: "RED TEAM" with "TEAM" gives start 4 and end 8, so the parts are "RED ", "TEAM"
     * and "". Each part is HTML-escaped and passed into the group_find_bold_elem string, which
     * getView then parses with Html.fromHtml. Only the first occurrence is marked, and the caller
     * must ensure elem is present.
     */
    private String formatString(String toFormat, String elem) {
        int elemCursor = toFormat.indexOf(elem);
        int elemEnd = elemCursor + elem.length();

        String beforeElement = TextUtils.htmlEncode(toFormat.substring(0, elemCursor));
        String elementFind = TextUtils.htmlEncode(toFormat.substring(elemCursor, elemEnd));
        String afterElement = TextUtils.htmlEncode(toFormat.substring(elemEnd));
        return getContext().getString(R.string.group_find_bold_elem, beforeElement, elementFind, afterElement);
    }

    /**
     * Builds one search result row per group, marking the query text in the group and admin names.
     */
    private class GroupSearchAdapter extends ArrayAdapter<Group> {
        private Group[] groupArray;
        private String elemFind;

        public GroupSearchAdapter(Context context, int textViewResourceId, Group[] groups, String elem) {
            super(context, textViewResourceId, groups);
            // Upper-cased to match the upper-cased names in getView, which makes matching
            // case-insensitive.
            elemFind = elem.toUpperCase();
            groupArray = groups;
        }

        @Override
        public Group getItem(int i) {
            return super.getItem(i);
        }

        public Group[] getItems() {
            return groupArray;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row inflates the layout and caches its children in a Holder stored as the
            // row's tag. A recycled row reads them back from that tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.group_search_row, parent, false);
                holder.ivAvatarIcon = (AvatarView) convertView.findViewById(R.id.ivAvatarIcon);
                holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
                holder.tvAdminName = (TextView) convertView.findViewById(R.id.tvAdminName);
                holder.tvPublic = (TextView) convertView.findViewById(R.id.tvPublic);
                holder.btJoin = (Button) convertView.findViewById(R.id.btAction);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            //Affichage de l'avatar
            Group data = this.getItem(position);
            ViewUtils.updateAvatarUrlImage(holder.ivAvatarIcon, data.getAvatarUrl(DataManager.ImageFormat.group));

            //Nom du groupe
            if (data.getName().toUpperCase().contains(elemFind)) {
                String process = formatString(data.getName().toUpperCase(), elemFind);
                holder.tvGroupName.setText(Html.fromHtml(process));
            } else {
                Utils.updateTextView(holder.tvGroupName, data.getName().toUpperCase());
            }

            //Nom de l'admin
            String adminName = data.getAdmin().getFullName().toUpperCase();
            if (adminName.contains(elemFind)) {
                String process = formatString(adminName, elemFind);
                holder.tvAdminName.setText(Html.fromHtml(process));
            } else {
                Utils.updateTextView(holder.tvAdminName, adminName.toUpperCase());
            }
            // INVISIBLE, unlike GONE, keeps the label's space so rows stay aligned.
            holder.tvPublic.setVisibility(data.getPublicGroup() ? VISIBLE : INVISIBLE);

            // A new listener is set on each bind so a recycled row joins the group it now shows,
            // not the one it showed before.
            holder.btJoin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Always passes true as the public flag, whatever the group's own setting.
                    sendInvitation(data.getId(), DataManager.getInstance().getAuthenticatedPoolerId(), true);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class Holder {
        public AvatarView ivAvatarIcon;
        public TextView tvGroupName;
        public TextView tvAdminName;
        public TextView tvPublic;
        public Button btJoin;
    }

    /**
     * Handles one search reply, tagged with the time its request started.
     */
    private class RequestSearchGroupListener implements ApiRequest.Callback<GroupsArrayContainer> {
        private long date;

        private RequestSearchGroupListener(long param) {
            date = param;
        }

        @Override
        public void success(GroupsArrayContainer data) {
            // The loading message is hidden for every reply, including one that is then dropped.
            MessageView.hide(messageView);
            // Worked case: a search starts at 100 and another at 200. If the 200 reply arrives
            // first, it is shown and lastDateDownload becomes 200. The 100 reply then fails 100 >=
            // 200 and is dropped.
            if (canDowload && date >= lastDateDownload) {
                lastDateDownload = date;
                setSearchListData(data.getGroups(), findElem);
            }
        }

        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Lets the host reload its groups after one is created here.
     */
    public interface InterfaceGroupSearch {
        void reDownloadGroup();
    }
}
