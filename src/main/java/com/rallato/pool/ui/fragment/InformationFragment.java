/*
 * Shows an information screen with a version label, a medium-rectangle ad, and rows that open
 * rules, FAQ, usage and privacy web pages, start a rating dialog, or compose an email.
 * onCreateView binds the views, writes the version text and calls updateView to attach the click
 * handlers. onViewCreated builds and loads the ad, and onResume, onPause and onDestroyView pass
 * the lifecycle on to it. The web-page URLs are read from the shared DataManager settings when a
 * row is tapped, not when the view is built, so settings loaded later are still used.
 */
package com.rallato.pool.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.DebugActivity;
import com.rallato.pool.ui.activity.WebPageActivity;
import com.rallato.pool.utils.SecretGestureClickListener;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.sm360.commons.android.library.Utils;
import com.tjeannin.apprate.AppRate;

public class InformationFragment extends BaseFragment implements OmnitureTracking.NavigationInterface {
	protected final static String TAG = InformationFragment.class.getSimpleName();

	private TextView tvAppVersion;

	private LinearLayout adsContainer;
	/**
	 * Created in onViewCreated and cleared in onDestroyView, so the null checks in onResume and
	 * onPause skip it whenever no view exists.
	 */
	private AdView adView;

	private LinearLayout llModUsage;
	private LinearLayout llConfidentiality;
	private LinearLayout llRankApp;
	private LinearLayout llJoinUs;
    private LinearLayout llRules;
    private LinearLayout llFAQ;

	public static Fragment newInstance() {
		return new InformationFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.information_fragment, container, false);

		tvAppVersion = (TextView) v.findViewById(R.id.tvAppVersion);
		llModUsage = (LinearLayout) v.findViewById(R.id.llModUsage);
		llConfidentiality = (LinearLayout) v.findViewById(R.id.llConfidentiality);
		llRankApp = (LinearLayout) v.findViewById(R.id.llRankApp);
		llJoinUs = (LinearLayout) v.findViewById(R.id.llJoinUs);
		llRules = (LinearLayout) v.findViewById(R.id.llRules);
        llFAQ = (LinearLayout) v.findViewById(R.id.llFAQ);
        adsContainer = (LinearLayout) v.findViewById(R.id.ads_container_linearlayout);

		String appVersion = Utils.getAppVersionName(getActivity());
		int appVersionCode = Utils.getAppVersionCode(getActivity());
		boolean isProductionEnvironment = ApplicationManager.ENVIRONMENT == ApplicationManager.Environment.PROD;
		// With version name "2.1" and code 42, production shows "version: 2.1(42) "; any other
		// environment appends its toString() after that trailing space.
		tvAppVersion.setText(
				"version: "
						+ appVersion
						+ "("
						+ appVersionCode
						+ ") "
						+ (isProductionEnvironment? "" : ApplicationManager.ENVIRONMENT.toString())
		);
		// Must run after the row fields above are assigned, since updateView attaches listeners to
		// each of them.
		updateView();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// adsContainer was looked up in onCreateView, which runs before this callback, so it is
		// set by now.
		adView = new AdViewFactory(getActivity(), AdSize.MEDIUM_RECTANGLE, AdZone.Id.info).build();
		adsContainer.addView(adView);
		Utils.loadAdView(adView);
	}

	@Override public void onResume() {
		super.onResume();
		OmnitureTracking.track(this);
		if (adView != null) {
			adView.resume();
		}
	}

	@Override public void onPause() {
		// The ad is paused before super.onPause so it stops while the fragment is still in a known
		// state.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override public void onDestroyView() {
		if (adView != null) {
			// Destroying the ad here releases it together with the view; a fresh ad is built in
			// the next onViewCreated.
			adView.destroy();
			adView = null;
		}
		super.onDestroyView();
	}

	@Override public String getPageName() {
		return getString(R.string.omniture_page_name_information);
	}

	@Override public OmnitureTracking.NavigationInterface getParentNavigation() {
		// No parent page is reported for tracking.
		return null;
	}

	public void updateView() {
		// getActivity and getString need an attached fragment, so nothing is wired when it is
		// detached.
		if (!isAdded()) return;

		llRules.setOnClickListener(view -> {
            // The settings are fetched on every tap. If none are loaded, or the URL is blank after
            // trimming, the tap does nothing.
            if (DataManager.getInstance().getApplicationSettings() != null){
                if (DataManager.getInstance().getApplicationSettings().getRulesUrl().trim().length() > 0){
                    getActivity().startActivity(
                            WebPageActivity.newIntent(getActivity(), DataManager.getInstance().getApplicationSettings().getRulesUrl(),
                                    getString(R.string.about_rules)
                            )
                    );
                }
            }
        });
        
        llFAQ.setOnClickListener(view -> {
            if (DataManager.getInstance().getApplicationSettings() != null){
                if (DataManager.getInstance().getApplicationSettings().getFaqUrl() != null &&
                        DataManager.getInstance().getApplicationSettings().getFaqUrl().trim().length() > 0){
                    getActivity().startActivity(
                            WebPageActivity.newIntent(getActivity(), DataManager.getInstance().getApplicationSettings().getFaqUrl(),
                                    getString(R.string.about_faq)
                            )
                    );
                }
            }
        });

		llModUsage.setOnClickListener(view -> {
            if (DataManager.getInstance().getApplicationSettings() != null){
                if (DataManager.getInstance().getApplicationSettings().getModalityOfUsageUrl().trim().length() > 0){
                    getActivity().startActivity(
                            WebPageActivity.newIntent(getActivity(), DataManager.getInstance().getApplicationSettings().getModalityOfUsageUrl(),
                                    getString(R.string.about_modality_of_use)
                            )
                    );
                }
            }
        });

		llConfidentiality.setOnClickListener(view -> {
            if (DataManager.getInstance().getApplicationSettings() != null){
                if (DataManager.getInstance().getApplicationSettings().getPrivacyPolicyUrl().trim().length() > 0){
                    getActivity().startActivity(
                            WebPageActivity.newIntent(getActivity(), DataManager.getInstance().getApplicationSettings().getPrivacyPolicyUrl(),
                                    getString(R.string.about_privacy_policy)
                            )
                    );
                }
            }
        });

		// The dialog buttons get null listeners here. The builder is handed to AppRate, which uses
		// it as the rating dialog.
		llRankApp.setOnClickListener(v -> {
			// Create custom popup
			AlertDialog.Builder customDialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.about_rate_rds_grand_pool)
					.setIcon(R.drawable.ic_rds)
					.setMessage(getString(R.string.about_rate_rds_grand_pool_desc))
					.setPositiveButton(getString(R.string.about_rate_rds_grand_pool_rate_it), null)
					.setNegativeButton(getString(R.string.about_rate_rds_grand_pool_no_thanks), null)
					.setNeutralButton(getString(R.string.about_rate_rds_grand_pool_remind_me_later), null);

			// Resetting AppRate's stored state before init lets the dialog appear again on each
			// tap, instead of being suppressed by an earlier answer.
			AppRate.reset(getActivity());
			new AppRate(getActivity())
					.setCustomDialog(customDialog)
					.init();
		});

		llJoinUs.setOnClickListener(view -> {
			// Stays empty if the package lookup fails, so the email body then reads "\n Version "
			// with no number.
			String versionName = "";
			try {
				versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Cannot find package name", e);
			}
			String version = "\n Version "+versionName;
			// ACTION_SENDTO with a mailto URI targets email apps, and the chooser below lets the
			// user pick one.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@studio.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "RDS Grand Pool");
			emailIntent.putExtra(Intent.EXTRA_TEXT, version);
			getActivity().startActivity(Intent.createChooser(emailIntent, "Envoyer un email..."));
		});

		// Opens DebugActivity once the listener recognises its gesture. The lambda returns null
		// because the callback type has a return value.
		final SecretGestureClickListener secretGestureClickListener = new SecretGestureClickListener(() -> {
			startActivity(new Intent(getContext(), DebugActivity.class));
			return null;
		});

		// The version label acts as the hidden trigger for the debug screen.
		tvAppVersion.setOnClickListener(secretGestureClickListener);
	}
}
