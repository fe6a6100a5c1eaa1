/*
 * Shows one category's performers in a horizontally swiping pager, with one page fragment per page
 * position, each filled with the pool, the signed-in pooler and the poolers who picked that
 * performer. onStart and the message view's click listener call startDownload, which fires up to
 * five asynchronous requests; each success callback stores its result in a field and calls
 * updateview. updateview does nothing until all five fields are set, then attaches the adapter and
 * opens the page of the requested performer. The inner adapter reads the activity's fields
 * directly whenever it builds or refreshes a page.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.PoolerSelectedPerformerBy;
import com.rallato.pool.ui.fragment.PoolCategoryDetailItemFragment;
import com.rallato.pool.ui.view.MessageView;

import java.util.ArrayList;

public class PoolCategoryDetailActivity extends BaseActivity {
    protected static final String TAG = PoolCategoryDetailActivity.class.getSimpleName();
    /**
     * Both are 1, so RESULT_CODE_EXCHANGE_DONE shares the request code's value.
     */
    public static final Integer REQUEST_CODE_SELECTED = 1;
    public static final Integer RESULT_CODE_EXCHANGE_DONE = REQUEST_CODE_SELECTED;
    public static final String ARG_EXCHANGE_PERFORMER_ID = "ARG_EXCHANGE_PERFORMER_ID";
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    private static final String ARG_PERFORMER_ID = "ARG_PERFORMER_ID";
    private static final String ARG_PAGE_TITLE = "ARG_PAGE_TITLE";
    private static final String ARG_MODE = "ARG_MODE";
    private String pageTitle;
    public ViewPager viewPager;

    public RoundItemsPagerAdapter pageAdapter;
    /**
     * pool, pooler and the three selection lists below start null; only the request callbacks fill
     * them, and updateview waits until every one is set.
     */
    private Pooler pooler;
    private Pool pool;
    private int categoryId;
    private int performerId;
    /**
     * Set by updateview from the pool's category; stays null until the pager has been built, which
     * onResume relies on.
     */
    private ArrayList<Performer> performers;

    // TODO: passer une liste des leader pooler au lieu de multiple arrayList
    private ArrayList<PoolerSelectedPerformerBy> poolerSelectedLeader;
    private ArrayList<PoolerSelectedPerformerBy> tvShowPooler;
    private ArrayList<PoolerSelectedPerformerBy> leaderPoolers;
    private ArrayList<PoolerSelectedPerformerBy> groupPooler;

    //------------------------------------------------------------------------------------------------
    // Intent Methods
    //------------------------------------------------------------------------------------------------
    public static Intent newIntent(Context context, int categoryId, int performerId, String pageTitle) {
        Intent intent = new Intent(context, PoolCategoryDetailActivity.class);
        intent.putExtra(ARG_CATEGORY_ID, categoryId);
        intent.putExtra(ARG_PERFORMER_ID, performerId);
        intent.putExtra(ARG_PAGE_TITLE, pageTitle);
        return intent;
    }

    //------------------------------------------------------------------------------------------------
    // Activity Methods
    //------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // messageView, used throughout, is inherited from BaseActivity and shows a loading state,
        // an error or nothing.
        setContentView(R.layout.pool_category_detail_activity);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without extras, pageTitle stays null and both ids stay 0.
        if (intent.getExtras() != null) {
            pageTitle = intent.getExtras().getString(ARG_PAGE_TITLE);
            categoryId = intent.getExtras().getInt(ARG_CATEGORY_ID);
            performerId = intent.getExtras().getInt(ARG_PERFORMER_ID);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter exists from here on but is attached to the pager only in updateview, once
        // all data has arrived.
        pageAdapter = new RoundItemsPagerAdapter(getFragmentManager());

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message view retries without invalidating the cache, so pool and
                // pooler are requested again only if still missing, while the three selection
                // lists are always requested again.
                startDownload(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Downloads only while pool or pooler is missing; when both are loaded, returning to the
        // screen fetches nothing, not even the selection lists.
        if (pool == null || pooler == null) {
            startDownload(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the pager is built, re-reports the page now showing; getItem returns the cached
        // fragment for that position.
        if (performers != null) {
            ((PoolCategoryDetailItemFragment) pageAdapter.getItem(viewPager.getCurrentItem())).setOmnitureTracking();
        }
    }

    /**
     * Linear search for the requested performer; returns 0, the first performer, when no id
     * matches, including the 0 left by a missing extra.
     */
    private int getPageIndexFromPerformerID() {
        for (int i = 0; i < performers.size(); i++) {
            if (performers.get(i).getId() == performerId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The five callbacks share one pattern: an error shows the error message, and a success stores
     * the result and calls updateview, so whichever response arrives last builds the pager.
     */
    private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pool pool) {
            PoolCategoryDetailActivity.this.pool = pool;
            updateview();
        }
    };

    private ApiRequest.Callback<Pooler> poolerRequestListener = new ApiRequest.Callback<Pooler>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(Pooler pooler) {
            PoolCategoryDetailActivity.this.pooler = pooler;
            updateview();
        }
    };

    private ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>> poolersRequestListenerLeader = new ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<PoolerSelectedPerformerBy> RequestedLeaderPoolers) {
            // A null list is ignored, so the field stays null and updateview keeps waiting for it.
            if (RequestedLeaderPoolers == null)
                return;
            leaderPoolers = RequestedLeaderPoolers;
            updateview();
        }
    };

    private ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>> poolersRequestListenerGroup = new ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<PoolerSelectedPerformerBy> RequestedPoolers) {
            if (RequestedPoolers == null)
                return;
            groupPooler = RequestedPoolers;
            updateview();
        }
    };

    private ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>> poolersRequestListenerTvShow = new ApiRequest.Callback<ArrayList<PoolerSelectedPerformerBy>>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(ArrayList<PoolerSelectedPerformerBy> RequestedPoolers) {
            if (RequestedPoolers == null)
                return;
            tvShowPooler = RequestedPoolers;
            updateview();
        }
    };

    private void updateview() {
        // Returns early until all five results are in; each callback calls this method, so it runs
        // once per arriving response.
        if (pool == null || pooler == null || tvShowPooler == null || leaderPoolers == null || groupPooler == null) {
            return;
        }

        // The category must have at least one performer, since its size is used as a divisor below
        // and in getItem.
        performers = pool.getCategoryById(categoryId).getPerformers();
        int initialPosition = getPageIndexFromPerformerID();

        viewPager.setAdapter(pageAdapter);
        // The pager starts about 250 pages in, so the user can swipe backwards as well. The start
        // is rounded down to a multiple of the performer count, so page start + i maps back to
        // index i.
        int startPage = 250 - 250 % performers.size() + initialPosition;
        // Example with 3 performers and the requested one at index 2: 250 % 3 is 1, so startPage
        // is 249 + 2 = 251, and 251 % 3 gives index 2 back.
        viewPager.setCurrentItem(startPage);
        // Fetches the same cached fragment the pager uses for startPage, so tracking and the
        // tutorial apply to the page on screen.
        final PoolCategoryDetailItemFragment item = ((PoolCategoryDetailItemFragment) pageAdapter.getItem(startPage));
        item.setOmnitureTracking();
        item.showTutorial();
        // Each newly selected page reports its own tracking; scroll events are ignored.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                ((PoolCategoryDetailItemFragment) pageAdapter.getItem(position)).setOmnitureTracking();
            }
        });

        // The loading message is hidden only after the pager is set up.
        MessageView.hide(messageView);
    }

    /**
     * Returns the poolers of the first entry whose performer id matches, or a new empty list, so
     * pages never receive null.
     */
    private ArrayList<Pooler> getPoolersFromPerformerId(ArrayList<PoolerSelectedPerformerBy> pooler, int performerId) {
        for (PoolerSelectedPerformerBy result : pooler) {
            if (result.getPerformerId() == performerId) {
                return result.getPoolers();
            }
        }

        return new ArrayList<Pooler>();
    }

    /**
     * Pool and pooler are requested only when missing or when invalidateCache is true. The three
     * selection lists are requested on every call. Each request sets the shared message view; once
     * one fails to start, its error stays shown.
     */
    private void startDownload(boolean invalidateCache) {
        // Becomes true at the first request that fails to start; after that each later branch
        // shows the error instead of loading, though the later requests are still started.
        boolean failed = false;
        if (pool == null || invalidateCache) {
            // The third argument is the negation of invalidateCache; both calls in this class pass
            // false, so it is true here.
            boolean result = PoolAPI.getPoolInformation(this, poolRequestlistener, !invalidateCache);
            if (result) {
                MessageView.showMessageLoading(messageView, true);
            } else {
                MessageView.showMessageError(messageView);
                failed = true;
            }
        }

        if ((pooler == null) || invalidateCache) {
            boolean result = PoolerAPI.getPooler(PoolCategoryDetailActivity.this, poolerRequestListener, DataManager.getInstance().getAuthenticatedPoolerId());
            if (result && !failed) {
                MessageView.showMessageLoading(messageView, true);
            } else {
                MessageView.showMessageError(messageView);
                failed = true;
            }
        }

        // Expert, leader and group selections are requested on every call, even when their fields
        // already hold data.
        boolean result = PoolerAPI.getPoolerSelectedPerformerBy(PoolCategoryDetailActivity.this, poolersRequestListenerTvShow, PoolerSelectedPerformerBy.SelectedBy.experts);
        if (result && !failed) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
            failed = true;
        }

        boolean result2 = PoolerAPI.getPoolerSelectedPerformerBy(PoolCategoryDetailActivity.this, poolersRequestListenerLeader, PoolerSelectedPerformerBy.SelectedBy.leaders);
        if (result2 && !failed) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
            failed = true;
        }

        boolean result3 = PoolerAPI.getPoolerSelectedPerformerByGroups(PoolCategoryDetailActivity.this, poolersRequestListenerGroup, DataManager.getInstance().getAuthenticatedPoolerId());
        if (result3 && !failed) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            // The group request is last, so its failure needs no flag update.
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Page positions run far past the performer count; getItem maps each one onto a performer, and
     * fragments are cached per position, not per performer.
     */
    public class RoundItemsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps page position to fragment; a fragment is created on the first getItem for its
         * position and kept for the adapter's life.
         */
        private SparseArray<PoolCategoryDetailItemFragment> fragments;

        public RoundItemsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new SparseArray<>();
        }

        @Override
        public int getCount() {
            // A fixed 3000 pages leaves room for the start near 250 to be swiped both ways.
            return 3000;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager every page has changed, so a notifyDataSetChanged
            // rebuilds all pages.
            return POSITION_NONE;
        }

        public String getFragmentTag(int position) {
            // Matches the tag format FragmentPagerAdapter uses for the fragments it adds, built
            // from the pager's view id and the position.
            return "android:switcher:" + R.id.pager + ":" + position;
        }

        public PoolCategoryDetailItemFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            // pages cycle over the performers; fragments stay cached per page position
            int performerIndex = position % performers.size();
            // Example: with 4 performers, position 253 maps to 253 % 4 = 1, the second performer.
            PoolCategoryDetailItemFragment fragment = getFragment(position);
            if (fragment == null) {
                fragment = PoolCategoryDetailItemFragment.newInstance(pageTitle);
                fragments.put(position, fragment);
            }

            int currentPerformerId = performers.get(performerIndex).getId();
            // setData runs on every call, for cached and new fragments alike, so the page always
            // gets the activity's current pool, pooler and selection lists.
            fragment.setData(pool, pooler, currentPerformerId, categoryId, getPoolersFromPerformerId(tvShowPooler, currentPerformerId), getPoolersFromPerformerId(leaderPoolers, currentPerformerId), getPoolersFromPerformerId(groupPooler, currentPerformerId));
            return fragment;
        }
    }
}
