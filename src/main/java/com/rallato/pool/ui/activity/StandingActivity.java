/*
 * Shows the full standing in pages. onCreate asks for the first page from index 0, with
 * UserListView.DOWNLOAD_LIMIT rows, and fills the list with the poolers, the current period's id
 * and the total row count. After that, the list calls startDownloadPoolers with a start index, a
 * count and a direction, and each page that arrives is added to the list. The shared messageView
 * shows loading and error states for the first page only.
 */
package com.rallato.pool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.PoolerStandingContainer;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.UserListView;

/**
 * The whole standing, paged: the list asks for the poolers around the rows being shown.
 */
public class StandingActivity extends BaseActivity implements UserListView.UserListViewInterface, OmnitureTracking.NavigationInterface {

    private UserListView listView;

    public static Intent newIntent(Context context) {
        return new Intent(context, StandingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.standing_fragment);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.menu_standing));
        listView = (UserListView) findViewById(R.id.cvUserListView);

        // The first page fills the list; later pages are added to it.
        if (PoolerAPI.getStandingAllPooler(this, new ApiRequest.Callback<PoolerStandingContainer>() {
            @Override
            public void error(Exception e) {
                MessageView.showMessageError(messageView);
            }

            @Override
            public void success(PoolerStandingContainer container) {
                MessageView.hide(messageView);
                Pool pool = DataManager.getInstance().getCurrentPool();
                // When the pool has no current period, 0 is passed as the period id.
                int currentPeriod = pool.getCurrentPeriod() != null ? pool.getCurrentPeriod().getId() : 0;
                listView.setData(container.getPoolers(), currentPeriod, StandingActivity.this, container.getTotalItem());
            }
        }, 0, UserListView.DOWNLOAD_LIMIT)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }

        OmnitureTracking.track(this);
    }

    @Override
    public void startDownloadPoolers(int startIndex, int count, final boolean forward) {
        // The loading flag takes the request's start result, so a request that could not be sent
        // never marks the list as loading, and both callbacks clear the flag.
        listView.setIsLoading(PoolerAPI.getStandingAllPooler(this, new ApiRequest.Callback<PoolerStandingContainer>() {
            @Override
            public void error(Exception e) {
                listView.setIsLoading(false);
            }

            @Override
            public void success(PoolerStandingContainer container) {
                // The forward flag that the list passed in is handed back with the page it asked
                // for.
                listView.addDataFromDownload(container.getPoolers(), forward);
                listView.setIsLoading(false);
            }
        }, startIndex, count));
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_standing);
    }

    /**
     * The standing fragment names this screen as its parent, so it must end the chain.
     */
    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        return null;
    }
}
