/*
 * Shows the performers of one pool category compared over a period range, given the current
 * period, total period and category id. newInstance stores these in the arguments; onCreateView
 * reads them, letting saved state override, and has BaseFragment find the message view. onStart
 * downloads the pool through PoolAPI when none is held; the callback stores it and updateView sets
 * the title, fills the score list, tracks the page and hides the message. Because the instance is
 * retained, a downloaded pool survives configuration changes, and tapping the message view retries
 * the download.
 */
package com.rallato.pool.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.ui.activity.BaseActivity;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.ScoreListView;

import java.util.ArrayList;

/**
 * A {@link BaseFragment} for Compare Round Items
 */
public class CompareRoundItemsFragment extends BaseFragment implements OmnitureTracking.NavigationInterface {

    protected static final String TAG = "CompareRoundItemsFragment";

    private int currentPeriod;
    private int totalPeriod;
    private int categoryId;


    public static String EXTRA_CURRENT_PERIOD   = "EXTRA_CURRENT_PERIOD";
    public static String EXTRA_TOTAL_PERIOD     = "EXTRA_TOTAL_PERIOD";
    public static String EXTRA_CATEGORY_ID      = "EXTRA_CATEGORY_ID";

    // UI
    private ScoreListView scoreListView;

    /**
     * Null until a download succeeds; updateView does nothing while it is null.
     */
    private Pool pool;

    public static CompareRoundItemsFragment newInstance(int currentPeriod, int totalPeriod, int categoryId) {

        CompareRoundItemsFragment fragment = new CompareRoundItemsFragment();

        Bundle args = new Bundle();
        // Stored as arguments so the framework can hand the values back when it recreates the
        // fragment.
        args.putInt(EXTRA_CURRENT_PERIOD, currentPeriod);
        args.putInt(EXTRA_TOTAL_PERIOD, totalPeriod);
        args.putInt(EXTRA_CATEGORY_ID, categoryId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options menu flag makes onCreateOptionsMenu run; retaining the instance keeps the
        // pool field across activity recreation, so onStart skips the download after a rotation.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys differ from the argument keys and are read back only in onCreateView.
        bundle.putInt("currentPeriod", currentPeriod);
        bundle.putInt("totalPeriod", totalPeriod);
        bundle.putInt("categoryId", categoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View compareRoundItemsFragmentLayout    = inflater.inflate(R.layout.compare_round_items_fragment, container, false);
        // Must run before messageView is used below, because the base class assigns messageView
        // from this layout.
        super.onCreateView(inflater, (ViewGroup) compareRoundItemsFragmentLayout, savedInstanceState);

        if (getArguments() != null) {
            currentPeriod   = getArguments().getInt(EXTRA_CURRENT_PERIOD);
            totalPeriod     = getArguments().getInt(EXTRA_TOTAL_PERIOD);
            categoryId      = getArguments().getInt(EXTRA_CATEGORY_ID);
        }

        // Read after the arguments, so saved values win when both are present.
        if (savedInstanceState != null) {
            currentPeriod   = savedInstanceState.getInt("currentPeriod");
            totalPeriod     = savedInstanceState.getInt("totalPeriod");
            categoryId      = savedInstanceState.getInt("categoryId");
        }

        scoreListView = (ScoreListView) compareRoundItemsFragmentLayout.findViewById(R.id.scoreListView);

        // The message view shows loading or error states; tapping it starts the download again
        // with refresh false.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload(false);
            }
        });

        // Draws at once when a retained instance already holds a pool; on first creation pool is
        // null and this returns early.
        updateView();

        return compareRoundItemsFragmentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (pool == null) {
            startDownload(false);
        }
    }

    public void updateView() {

        // Guards against the download callback arriving while the fragment is detached or before
        // any pool exists, leaving the message view unchanged.
        if ((!isAdded()) || pool == null) {
            return;
        }

        Activity activity = getActivity();

        if (activity != null) {
            ((BaseActivity) activity).setActionBarTitle(pool.getCategoryNumberById(categoryId) + " - " + pool.getCategoryById(categoryId).getTitle());

            ArrayList<Performer> performers = pool.getCategoryById(categoryId).getPerformers();
            scoreListView.setDataForCompare(performers, pool, currentPeriod, totalPeriod);

            OmnitureTracking.track(this, pool.getCategoryById(categoryId).getTitle());
        }

        MessageView.hide(messageView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getMenuInflater().inflate(R.menu.menu_roaster, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // In portrait the orientation item shows a hint toast and consumes the event; in other
        // orientations the item falls through to the default handling.
        if (item.getItemId() == R.id.orientationMobile) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Toast.makeText(getActivity(), getString(R.string.orientation_device), Toast.LENGTH_LONG).show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * PoolAPI reports whether the request started: true shows the loading message, false shows the
     * error at once. The result arrives in poolRequestlistener, and refresh is inverted before it
     * is passed.
     */
    private void startDownload(boolean refresh) {

        // Check if get Pool Information
        if (PoolAPI.getPoolInformation(getActivity(), poolRequestlistener, !refresh)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Success stores the pool and redraws; an error shows the clickable error message, which
     * retries the download.
     */
    private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {

        @Override
        public void success(Pool pool) {
            CompareRoundItemsFragment.this.pool = pool;
            updateView();
        }

        @Override
        public void error(Exception exception) {
            MessageView.showMessageError(messageView);
        }
    };


    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // Tracking names a new, argument-less PoolCategoryDetailItemFragment as this page's
        // parent.
        return new PoolCategoryDetailItemFragment();
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_compare_round_item);
    }
}
