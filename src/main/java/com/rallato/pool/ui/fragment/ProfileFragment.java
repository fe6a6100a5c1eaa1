/*
 * Shows the user's profile screen, with entries to manage alerts and to log out, and a
 * medium-rectangle ad. Logout goes through a yes/no dialog that cannot be cancelled and reports
 * back to this fragment; only a YES answer with the logout request code logs the user out through
 * DataManager. The ad view is created in onViewCreated, resumed and paused with the fragment, and
 * destroyed in onDestroyView. The profile page is reported to tracking on each resume.
 */
package com.rallato.pool.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.ManageAlertsActivity;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;

/**
 * Fragment to display profil
 * 
 */
public class ProfileFragment extends BaseFragment implements OmnitureTracking.NavigationInterface, YesNoDialogFragment.YesNoDialogFragmentListener {
	protected static final String TAG = ProfileFragment.class.getSimpleName();
	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                Constructor                                                                                *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	public static Fragment newInstance() {
		return new ProfileFragment();
	}

	/**
	 * Assigned in onCreateView and used in onViewCreated, which runs after it.
	 */
	private LinearLayout adsContainer;
	/**
	 * Non-null only between onViewCreated and onDestroyView, which is why onResume and onPause
	 * check it first.
	 */
	private AdView adView;

	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                ACTIVtY EVENT                                                                              *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	// Call when view is created
	// UM View: Profil
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Retrieve view
		View rootView = inflater.inflate(R.layout.profil_fragment, container, false);
		super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
		
		LinearLayout llEditAlerts = (LinearLayout) rootView.findViewById(R.id.llEditAlerts);
		LinearLayout llLogout = (LinearLayout) rootView.findViewById(R.id.llLogout);
		adsContainer = (LinearLayout) rootView.findViewById(R.id.ads_container_linearlayout);

		// Listener
		llEditAlerts.setOnClickListener(v -> {
			// Create intent
			startActivity(ManageAlertsActivity.newIntent(getActivity()));
		});

		llLogout.setOnClickListener(v -> {
			// Show popup
			YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(REQUEST_DIALOG_LOGOUT, null, getString(R.string.profile_validate_logout_title), getString(R.string.profile_validate_logout_yes), getString(R.string.profile_validate_logout_no));
			// Not cancelable, so the dialog closes only through one of its two buttons.
			dialog.setCancelable(false);
			// Targeting this fragment with REQUEST_DIALOG_LOGOUT is what routes the answer to
			// onYesNoDialogResult below.
			dialog.setTargetFragment(ProfileFragment.this, REQUEST_DIALOG_LOGOUT);
			dialog.show(getFragmentManager(), "dialog_validate_logout");
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning to this screen reports the page again.
		OmnitureTracking.track(this);

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// The ad is paused before the fragment's own pause handling.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A new ad view is built and loaded each time the view is created. The previous one was
		// destroyed and cleared in onDestroyView.
		adView = new AdViewFactory(getActivity(), AdSize.MEDIUM_RECTANGLE, AdZone.Id.profile).build();

		adsContainer.addView(adView);
		Utils.loadAdView(adView);
	}

	@Override
	public void onDestroyView() {
		if (adView != null) {
			// Destroyed and set to null so that no later pause or resume reaches an ad whose view
			// is gone.
			adView.destroy();
			adView = null;
		}
		super.onDestroyView();
	}

	/****************************************************************************************************************************
	 *                                                                                                                           *
	 *                                Codes for listener                                                                         *
	 *                                                                                                                           *
	 ****************************************************************************************************************************/
	protected static final int REQUEST_DIALOG_LOGOUT = 1;

	// Call when button is validated
	@Override
	public void onYesNoDialogResult(int requestCode, YesNoDialogFragment.Result result, Object data) {
		// Any other request code, and any answer other than YES, leaves the user logged in.
		if (requestCode == REQUEST_DIALOG_LOGOUT && result == YesNoDialogFragment.Result.YES) {
			LogU.d(TAG, "UM User action Logout");
			DataManager.getInstance().userLogout(true);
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
		return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_profil);
	}

	@Override
	public OmnitureTracking.NavigationInterface getParentNavigation() {
		// Returns null, so this page reports no parent navigation.
		return null;
	}
}
