/*
 * Shows the alert-management fragment, with an optional start button controlled by a boolean
 * intent extra. When the button is requested, up navigation is turned off and the button restarts
 * the app from the splash screen in a new task, finishing this screen.
 */
package com.rallato.pool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.rallato.pool.R;
import com.rallato.pool.ui.fragment.ManageAlertFragment;

public class ManageAlertsActivity extends BaseActivity {

	/**
	 * Key of the boolean extra; a missing extra reads as false, so the button is hidden.
	 */
	private static String EXTRA_SHOW_START_BUTTON = "EXTRA_SHOW_START_BUTTON";

	private Button btContinue;

	/**
	 * Default entry point: no start button, normal up navigation.
	 */
	public static Intent newIntent(Context context) {
		return newIntent(context, false);
	}

	public static Intent newIntent(Context context, boolean showStartButton) {
		Intent intent = new Intent(context, ManageAlertsActivity.class);
		intent.putExtra(EXTRA_SHOW_START_BUTTON, showStartButton);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.manage_alert_activity);
		super.onCreate(savedInstanceState);

		setActionBarTitle(getString(R.string.manage_alerts_title));

		btContinue = (Button) findViewById(R.id.btStart);

		Intent intent = getIntent();
		// Both a missing extras bundle and a false value take the hidden-button branch.
		if (intent.getExtras() != null && intent.getExtras().getBoolean(EXTRA_SHOW_START_BUTTON)) {
			setActionBarHomeAsUpEnabled(false);

			btContinue.setVisibility(View.VISIBLE);
			btContinue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ManageAlertsActivity.this, SplashActivity.class);
					// CLEAR_TASK together with NEW_TASK empties the current task, so the splash
					// screen becomes its only activity and back cannot return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
		} else {
			btContinue.setVisibility(View.GONE);
		}
		// Runs only on first creation, so a recreated activity keeps its restored fragment.
		if (savedInstanceState == null) {
			changeFragment(ManageAlertFragment.newInstance());
		}
	}

	/**
	 * Uses the support fragment manager because ManageAlertFragment is an androidx fragment.
	 */
	private void changeFragment(Fragment fragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.frameForFragment, fragment)
				.commit();
	}
}
