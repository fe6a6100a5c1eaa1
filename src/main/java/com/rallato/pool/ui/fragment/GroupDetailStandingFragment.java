/*
 * Shows a group's standings as a header built from the group and a list of its poolers. The group
 * comes in through setData, before or after the view exists, and setData, onCreateView and
 * onResume each refresh the view once both are present. Creating the view also shows an
 * interstitial ad for the group-standing zone when application settings are loaded.
 */
package com.rallato.pool.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.GroupDetailActivity;
import com.rallato.pool.ui.view.UserListView;
import com.rallato.pool.ui.view.ViewUtils;
import com.rallato.pool.utils.ads.AdsSingleton;

public class GroupDetailStandingFragment extends BaseFragment implements OmnitureTracking.NavigationInterface {

    protected static final String TAG = "GroupDetailStandingFragment";

    private RelativeLayout rlHeader;
    private UserListView cvUserListView;
    private Group group;

    public GroupDetailStandingFragment() {
    }

    public static GroupDetailStandingFragment newInstance() {
        GroupDetailStandingFragment fragment = new GroupDetailStandingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.group_detail_standing_fragment, container, false);
        super.onCreateView(inflater, layout, savedInstanceState);

        rlHeader = (RelativeLayout) layout.findViewById(R.id.rlHeaderView);
        cvUserListView = (UserListView) layout.findViewById(R.id.cvUserListView);

        // ADS
        if (DataManager.getInstance().getApplicationSettings() != null) {
            AdZone zone = DataManager.getInstance().getApplicationSettings().getAdZoneById(AdZone.Id.groupstanding);
            AdsSingleton.INSTANCE.showInsterstitial(getActivity(), zone);
        }

        updateView();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
        // TRACK OMNITURE
        trackOmniture();
    }

    public void setData(Group group) {

        // Unlike the chat tab there is no same-reference check, so each call redraws the header
        // and the list.
        this.group = group;
        updateView();
    }

    public void updateView() {

        // Both the list view and the group are needed; until then the call does nothing and a
        // later setData or onResume fills the view.
        if (cvUserListView != null && group != null) {
            ViewUtils.updateGroupHeaderView(getActivity(), rlHeader, group);
            // The group is passed on to the list only when the signed-in pooler is the group's
            // admin.
            if (DataManager.getInstance().getAuthenticatedPoolerId() == group.getAdmin().getId()) {
                cvUserListView.setData(group.getPoolers(), 0, 10, true, group);
            } else {
                cvUserListView.setData(group.getPoolers(), 0, 10, true);
            }

        }
    }

    // ---------------------------------------
    // OMNITURE | Navigation
    // ---------------------------------------

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        return new GroupDetailActivity();
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_group_details_standing);
    }

    public void trackOmniture() {
        // Tracking needs the group name, so nothing is sent before setData has run.
        if (group != null) {
            OmnitureTracking.track(this, group.getName());
        }
    }
}
