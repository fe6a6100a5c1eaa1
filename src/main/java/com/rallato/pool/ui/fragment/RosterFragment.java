/*
 * Shows one pooler's roster: a profile header carrying a banner ad, above a score list of
 * performers. Pool and pooler are fetched by two independent requests. Each callback stores its
 * result and calls updateView, which draws only once both are present and then hides the loading
 * message. The pooler id comes from the arguments, and -1 stands for the authenticated pooler. On
 * the authenticated user's own roster, tapping a row opens either PoolActivity (exchange mode) or
 * the category detail, and a successful result from either forces a refresh.
 */
package com.rallato.pool.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.activity.PoolCategoryDetailActivity;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.ScoreListView;
import com.rallato.pool.ui.view.UserProfileView;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.ads.AdsSingleton;
import com.sm360.commons.android.library.Utils;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Fragment to display all rounds selected and team players
 * 
 */
public class RosterFragment extends BaseFragment implements OmnitureTracking.NavigationInterface{
	protected static final String TAG = RosterFragment.class.getSimpleName();

	public static String EXTRA_POOLER_ID = "EXTRA_POOLER_ID";

	// Pool
	private Pool pool;
	private Pooler pooler;
	/**
	 * -1 means no id was given; startDownload then requests the authenticated pooler instead,
	 * without changing this field.
	 */
	private int poolerId = -1;

	private ScoreListView scoreListView;
	private TextView noRoster;

	private UserProfileView cvUserProfileView;
	/**
	 * One request code is used for both activities started from a row, and onActivityResult checks
	 * it.
	 */
	private static int REQUEST_CODE_POOL = 1;
	/**
	 * Kept so the tutorial is built at most once per instance and can be hidden from the menu
	 * handler.
	 */
	private ShowcaseView showcaseView;

	public static Fragment newInstance(int poolerId) {
		RosterFragment fragment = new RosterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_POOLER_ID, poolerId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// Retaining the instance keeps pool and pooler across configuration changes, so onStart
		// can redraw without downloading again.
		setRetainInstance(true);
	}

	// Call when view is created
	// UM View: Roster
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Retrieve view
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.roster_fragment, container, false);
		super.onCreateView(inflater, rootView, savedInstanceState);
		
		// Loading is shown until updateView hides it or a request failure replaces it with an
		// error.
		MessageView.showMessageLoading(messageView, true);
		noRoster = (TextView) rootView.findViewById(R.id.noRoster);

		// Without arguments, poolerId stays -1.
		if(getArguments()!=null) {
			poolerId = getArguments().getInt(EXTRA_POOLER_ID);
		}

		// Create UserProfileView
		cvUserProfileView = new UserProfileView(getActivity());

		// Button need exchange
		// Only for current user
		if(poolerId == DataManager.getInstance().getAuthenticatedPoolerId()) {
			cvUserProfileView.setNeedExchangeMessage(true);
		}

		// A banner ad is built, loaded and handed to the header each time the view is created.
		AdView adView = new AdViewFactory(getActivity(), AdSize.BANNER, AdZone.Id.roster).build();
		cvUserProfileView.setAdsView(adView);
		Utils.loadAdView(adView);

		// Get views
		scoreListView = (ScoreListView) rootView.findViewById(R.id.scoreListView);
		scoreListView.setHeaderView(cvUserProfileView);
		scoreListView.setScoreListViewListener(new ScoreListView.ScoreListViewListener() {
			@Override
			public void onRowClick(Performer performer) {
				// Clicks that arrive before both requests have completed are ignored.
				if(isAdded() && getActivity()!=null && pooler!=null && pool!=null) {
					// Only rows of the authenticated user's own roster open anything.
					if(pooler.getId() == DataManager.getInstance().getAuthenticatedPoolerId()) {
						Category category = pool.getCategoryByPerformerId(performer.getId());
						// A performer that belongs to no category of the pool opens nothing.
						if (category == null) return;

						if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE) {
							Intent intent = PoolActivity.newIntent(getActivity(), category.getNumber());
							startActivityForResult(intent, REQUEST_CODE_POOL);
						}
						else {
							// For example, category number 3 titled "Goalies" gives "3 - Goalies".
							String title = category.getNumber() + " - " + category.getTitle();
							Intent intent;
							Log.v(TAG, "call PoolCategoryDetail with categoryId=" + category.getId());
							intent = PoolCategoryDetailActivity.newIntent(getActivity(), category.getId(), performer.getId(), title);
							startActivityForResult(intent, REQUEST_CODE_POOL);
						}
					}
				}
			}
		});

		// An interstitial is attempted only when application settings have been loaded.
		if (DataManager.getInstance().getApplicationSettings() != null) {
			AdZone adZone = DataManager.getInstance().getApplicationSettings().getAdZoneById(AdZone.Id.roster);

			AdsSingleton.INSTANCE.showInsterstitial(getActivity(), adZone);

		}

		messageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the message view, for example after an error, starts the download again
				// without forcing a refresh.
				startDownload(false);
			}
		});

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Downloads only when either value is missing; otherwise it redraws the data already held.
		if(pool == null || pooler == null) {
			startDownload(false);
		}
		else {
			updateView();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Nothing is reported until the pooler is loaded, and updateView reports as well, so a
		// page view can be sent both here and when the data arrives.
		trackOmniture();
	}

	public void showTutorial() {
		// Posted so that it runs after onCreateOptionsMenu returns, when the inflated orientation
		// menu item can be found in the activity.
		new Handler().post(() -> {
			// Returns early if a showcase was already built by this instance, so calling this
			// again has no effect.
			if (showcaseView != null) {
				return;
			}
			showcaseView = new ShowcaseView.Builder(getActivity())
					.hideOnTouchOutside()
					.singleShot(DataManager.TutorialId.ROSTER_DETAILS.ordinal())
					.build();
			showcaseView.setContentTitle(getString(R.string.tutorial_show_roster_rotation_title));
			showcaseView.setContentText(getString(R.string.tutorial_show_roster_rotation_desc));
			showcaseView.setShouldCentreText(true);
			showcaseView.hideButton();
			Activity activity = getActivity();
			// The showcase target is set only while the fragment is still attached to an activity.
			if(activity!=null) {
				ViewTarget viewTarget = new ViewTarget(activity.findViewById(R.id.orientationMobile));
				showcaseView.setShowcase(viewTarget, true);
			}
		}
		);
	}

	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                Activity event                                                                             *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	// Call when result is given
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// User made exchange
		if(requestCode == REQUEST_CODE_POOL && (resultCode == Activity.RESULT_OK || resultCode == PoolCategoryDetailActivity.RESULT_CODE_EXCHANGE_DONE.intValue())) {
			// Either RESULT_OK or the detail screen's exchange-done code means the roster may have
			// changed, so both requests run again with a forced refresh.
			startDownload(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lets callers outside the fragment force a new download of pool and pooler.
	 */
	public void forceRefresh() {
		startDownload(true);
	}

	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                Update view                                                                                *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	private void updateView() {
		// Requires both downloads to be done; whichever callback arrives second is the one that
		// draws.
		if(isAdded() && pool!=null && pooler!=null) {
			// UM View: Roster
			trackOmniture();

			cvUserProfileView.setUserProfile(getActivity(), pooler, pool.getExchangeEndDate(),
					type -> OmnitureTracking.trackMediaShare(getString(R.string.omniture_page_name_roster), type));

			// The score list gets the pooler and pool together, after the header has been updated.
			scoreListView.setData(pooler, pool);

			// A null roster shows the empty message on top of the list; otherwise it is hidden.
			if (pooler.getRoster() == null) {
				noRoster.setVisibility(View.VISIBLE);
				noRoster.bringToFront();
			}
			else {
				noRoster.setVisibility(View.GONE);
			}
			MessageView.hide(messageView);
		}
	}

	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                MENU                                                                                       *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu; this adds items to the action bar if it is present.
		getActivity().getMenuInflater().inflate(R.menu.menu_roaster, menu);

		// Called each time the menu is created; repeat calls are stopped by the showcaseView check
		// and the single-shot id.
		showTutorial();
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.orientationMobile: {
				// In portrait, the orientation item hides the tutorial, shows a toast and is
				// consumed. In landscape the case falls out of the switch to the default handling.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if(showcaseView!=null) {
						showcaseView.hide();
					}
					Toast.makeText(getActivity(), getString(R.string.orientation_device), Toast.LENGTH_LONG).show();

					return true;
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}


	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                Requests                                                                                   *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {

		// Call when error is occured
		@Override
		public void error(Exception error) {
			// A pool failure shows the error even if the pooler request succeeds later, because
			// updateView then never has both values.
			MessageView.showMessageError(messageView);
		}

		// Call when succes
		@Override
		public void success(Pool pool) {
			// Stores the pool; the view is drawn only if the pooler has already arrived.
			RosterFragment.this.pool = pool;
			updateView();
		}
	};

	private ApiRequest.Callback<Pooler> poolerRequestListener = new ApiRequest.Callback<Pooler>() {
		@Override
		public void error(Exception resultValue) {
			MessageView.showMessageError(messageView);
		}

		@Override
		public void success(Pooler pooler) {
			// Stores the pooler; the view is drawn only if the pool has already arrived.
			RosterFragment.this.pooler = pooler;
			updateView();
		}
	};

	private void startDownload(boolean forceRefresh) {
		// Pool and pooler are requested independently. If either request fails to start, the
		// error message stays on screen.
		boolean poolStarted = PoolAPI.getPoolInformation(getActivity(), poolRequestlistener, !forceRefresh);
		// !forceRefresh is passed as the third argument, so a forced refresh passes false there.
		if(poolStarted) {
			MessageView.showMessageLoading(messageView, true);
		}
		else {
			MessageView.showMessageError(messageView);
		}

		// Fall back to the authenticated pooler without changing the stored id
		int requestedPoolerId = poolerId == -1 ? DataManager.getInstance().getAuthenticatedPoolerId() : poolerId;
		// Loading is shown again only if the pool request also started, so a pool start failure
		// stays visible. For example, if the pool start fails and the pooler starts, the error
		// remains on screen.
		if(PoolerAPI.getPooler(getActivity(), poolerRequestListener, requestedPoolerId)) {
			if(poolStarted) {
				MessageView.showMessageLoading(messageView, true);
			}
		}
		else {
			// A failure to start the pooler request replaces any loading message with the error.
			MessageView.showMessageError(messageView);
		}
	}

	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                Omniture                                                                                   *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	@Override
	public String getPageName() {
		// The page name is read through the application context, so it does not depend on this
		// fragment being attached.
		return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_roster);
	}

	public void trackOmniture() {
		// Nothing is reported until the pooler is known, because the report includes the pooler's
		// full name.
		if(pooler!=null) {
			OmnitureTracking.track(this, pooler.getFullName());
		}
	}

	@Override
	public OmnitureTracking.NavigationInterface getParentNavigation() {
		// Returns null, so this page reports no parent navigation.
		return null;
	}
}
