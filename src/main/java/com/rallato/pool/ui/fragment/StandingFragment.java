/*
 * Shows a pool's standings: a header with the signed-in pooler's profile, a list that combines a
 * page of the ranking with a TV-team list, and a separate list of search results. onStart starts
 * downloads of the pool, the authenticated pooler and the first standings page. Each request
 * callback stores its result in a field and calls updateView, which draws nothing until both the
 * pool and the pooler are present. Search runs through the action bar SearchView, and each search
 * response carries the time its request was sent, so an older response cannot replace the results
 * of a newer one. One shared messageView shows the loading or error state for every request.
 */
package com.rallato.pool.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.PoolerContainer;
import com.rallato.pool.model.object.pooler.PoolerStandingContainer;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.StandingActivity;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.UserListView;
import com.rallato.pool.ui.view.UserProfileView;
import com.rallato.pool.utils.ads.AdsSingleton;
import com.sm360.commons.android.library.Utils;

import java.util.ArrayList;

public class StandingFragment extends BaseFragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener, OmnitureTracking.NavigationInterface {

    /**
     * Number of standings entries asked for per request; both start-up paths ask for entries
     * starting at index 0, up to 10 of them.
     */
    private static int NBR_LIST_ELEM = 10;


    private Pool pool;

    private Pooler pooler;

    private ArrayList<Pooler> poolers;

    private UserProfileView headerView;

    private UserListView listView;

    private UserListView searchListView;

    private SearchView mSearchView;

    /**
     * Send time of the newest search response shown so far, in milliseconds from
     * System.currentTimeMillis.
     */
    private long lastDateSearchDowload;

    /**
     * Total count reported by the server with the standings page; it is passed to the list along
     * with the loaded entries.
     */
    private int totalPoolerItem;
    /**
     * TV-team poolers; the main list is not filled until this list has arrived.
     */
    private ArrayList<Pooler> tvShowPooler;

    public static Fragment newInstance() {
        return new StandingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.standing_fragment, container, false);

        super.onCreateView(inflater, rootView, savedInstanceState);

        headerView = new UserProfileView(getActivity());
        searchListView = (UserListView) rootView.findViewById(R.id.searchListView);
        listView = (UserListView) rootView.findViewById(R.id.cvUserListView);
        listView.setHeaderView(headerView);
        // Starting at 0 means the first search response always passes the time check in
        // RequestSearchPoolerListener.
        lastDateSearchDowload = 0;
        // Tapping the message view, for example after an error, retries all three downloads.
        messageView.setOnClickListener(view -> startAllDownload(false));
        updateView();
        // Settings may not be loaded yet; in that case no interstitial is shown for this screen.
        if(DataManager.getInstance().getApplicationSettings() != null) {
            AdZone adZone = DataManager.getInstance().getApplicationSettings().getAdZoneById(AdZone.Id.standing);
            AdsSingleton.INSTANCE.showInsterstitial(getActivity(), adZone);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing pool or pooler restarts every download, while a missing standings list alone
        // refetches only the first page; when all three are present, coming back to the screen
        // sends no request.
        if (pool == null || pooler == null) {
            startAllDownload(false);
        } else if (poolers == null) {
            startDownloadStandingPooler(0, NBR_LIST_ELEM);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OmnitureTracking.track(this);
    }

    private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pool pool) {
            StandingFragment.this.pool = pool;
            updateView();
        }
    };

    private ApiRequest.Callback<Pooler> poolerRequestListener = new ApiRequest.Callback<Pooler>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pooler pooler) {
            StandingFragment.this.pooler = pooler;
            updateView();
        }
    };

    private ApiRequest.Callback<ArrayList<Pooler>> poolersRequestListenerTvShow = new ApiRequest.Callback<ArrayList<Pooler>>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<Pooler> poolerArrayList) {
            // A null result leaves the previous value in place, so the main list stays unfilled if
            // no list has ever arrived.
            if(poolerArrayList == null){
                return;
            }
            StandingFragment.this.tvShowPooler = poolerArrayList;
            updateView();
        }
    };

    private ApiRequest.Callback<PoolerStandingContainer> poolersRequestListener = new ApiRequest.Callback<PoolerStandingContainer>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(PoolerStandingContainer poolerContainer) {
            // As with the TV list, a null container changes nothing, including totalPoolerItem.
            if(poolerContainer == null){
                return;
            }
            StandingFragment.this.poolers = poolerContainer.getPoolers();
            totalPoolerItem = poolerContainer.getTotalItem();
            updateView();
        }
    };

    //------------------------------------------------
    //-- SearchView Menu
    //------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While the drawer is open, no search item is added and mSearchView keeps its earlier
        // value.
        if (isMainMenuDrawerOpened()) {
            return;
        }

        getActivity().getMenuInflater().inflate(R.menu.menu_standing, menu);

        MenuItem searchItem = menu.findItem(R.id.search);

        searchItem.setOnActionExpandListener(this);

        mSearchView = (SearchView) searchItem.getActionView();
        setupSearchView(searchItem);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // The click is consumed here, and the collapse-action-view flag handles expanding the
            // search field.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A subclass that returns true keeps the item's show-as-action flags from the menu resource
     * instead of the collapsible setup below.
     */
    protected boolean isAlwaysExpanded() {
        return false;
    }

    private void setupSearchView(MenuItem searchItem) {
        if (!isAlwaysExpanded()) {
            // With COLLAPSE_ACTION_VIEW the item shows as an icon that expands into the
            // SearchView, and collapsing it calls onMenuItemActionCollapse, which hides the
            // results.
            searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }

        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        startSearch(newText);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchListView.clearFocus();
        Utils.hideSoftKeyboard(getActivity());
        startSearch(query);
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the item expand.
        return true;
    }


    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        searchListView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Results are dropped without any message unless the pool and its current period are known and
     * the search view is open, not iconified.
     */
    public void setSearchListData(ArrayList<Pooler> pooler, String elemFind) {
        if(pool != null && pool.getCurrentPeriod()!=null) {
            if (!mSearchView.isIconified()) {
                searchListView.setVisibility(View.VISIBLE);
                searchListView.setPoolUser(pooler, elemFind, pool.getCurrentPeriod().getId());
            }
        }
    }

    /**
     * Callback for one search request, holding the time it was sent and the trimmed text it
     * searched for.
     */
    private class RequestSearchPoolerListener implements ApiRequest.Callback<PoolerContainer> {
        private long date;
        private String elemFind;


        private RequestSearchPoolerListener(long date, String elemFind) {
            this.date = date;
            this.elemFind = elemFind;
        }

        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(PoolerContainer poolers) {
            MessageView.hide(messageView);
            // Example: "ali" sent at 1000 and "alic" at 1200; if the 1200 response arrives first,
            // lastDateSearchDowload becomes 1200 and the later 1000 response is ignored. Equal
            // times both pass. The message view is hidden even for ignored responses.
            if (date >= lastDateSearchDowload) {
                lastDateSearchDowload = date;
                setSearchListData(poolers.getPoolers(), elemFind);
            }
        }
    }

    //------------------------------------------------
    //-- Logic
    //------------------------------------------------

    private void updateView() {

        // Callbacks can arrive after the fragment is detached, and getActivity and getString need
        // it attached.
        if (!isAdded() || pooler == null || pool == null) {
            return;
        }
        // Shares reported by the header are sent to tracking under the standing page name.
        headerView.setUserProfile(getActivity(), pooler, pool.getExchangeEndDate(), androidTargets -> {
            OmnitureTracking.trackMediaShare(getString(R.string.omniture_page_name_standing), androidTargets);
        });
        // The list is filled only when the standings, the TV list and the current period are all
        // known; otherwise it keeps its previous content.
        if (poolers!=null && tvShowPooler != null && pool.getCurrentPeriod()!=null) {
            listView.setData(poolers, tvShowPooler,pool.getCurrentPeriod().getId(), totalPoolerItem);
        }
        listView.postInvalidate();
        MessageView.hide(messageView);
    }


    /**
     * cancelAll is passed inverted to getPoolInformation; every call shown passes false.
     */
    private void startAllDownload(boolean cancelAll) {

        if (PoolAPI.getPoolInformation(getActivity(), poolRequestlistener, !cancelAll)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }


        if (PoolerAPI.getPooler(getActivity(), poolerRequestListener, DataManager.getInstance().getAuthenticatedPoolerId())) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }


        // The first page is requested together with the pool and pooler, so onStart does not
        // request it again when both are missing.
        startDownloadStandingPooler(0, NBR_LIST_ELEM);

    }

    private void startDownloadStandingPooler(int startIndex, int nbrMax) {

        // If either request fails to start, the error message stays on screen.
        boolean standingStarted = PoolerAPI.getStandingAllPooler(getActivity(), poolersRequestListener, startIndex, nbrMax);
        if (standingStarted) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }

        // The TV-team request is sent even when the standings request failed to start; it takes no
        // paging arguments.
        if(PoolerAPI.getStandingTvTeamPooler(getActivity(), poolersRequestListenerTvShow)){
            if (standingStarted) {
                MessageView.showMessageLoading(messageView, true);
            }
        }else{
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Null or empty text hides the results. Trimmed text under 3 characters is ignored and the
     * current results stay: "  ab " trims to "ab", length 2, and returns; " " trims to "" and also
     * returns without hiding the list. Otherwise up to 100 matches are requested, starting at
     * index 0.
     */
    public void startSearch(String nameSearch){
        if (nameSearch != null && !nameSearch.equals("")) {
            nameSearch = nameSearch.trim();
            if(nameSearch.length() < 3){
                return;
            }
            // The send time stamped here is what RequestSearchPoolerListener compares to keep only
            // the newest results.
            if (PoolerAPI.findPooler(getActivity(), new RequestSearchPoolerListener(System.currentTimeMillis(), nameSearch), nameSearch, 0, 100)) {
                MessageView.showMessageLoading(messageView, false);
            } else {
                MessageView.showMessageError(messageView);
            }
        } else {
            searchListView.setVisibility(View.GONE);
        }
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // The tracking parent is a newly constructed StandingActivity, not the activity that hosts
        // this fragment.
        return new StandingActivity();
    }

    @Override
    public String getPageName() {
        // The name is read through the static application context, not through this fragment's
        // resources.
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_standing);
    }
}
