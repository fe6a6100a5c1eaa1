/*
 * Hosts a Gigya screen-set plugin fragment, either login or profile editing as chosen by the
 * SCREEN extra, and reacts to Gigya events. onCreate reads the screen before initGigya, which logs
 * out on the login screen and, when a network is available, registers a socialize listener that
 * saves user info and tracks login and logout. The plugin listener hides the loading message once
 * the screen loads and closes the profile screen when it reports finished. The token and pooler
 * callbacks form a chain: token success starts the pooler download by UID, and pooler success
 * hands the pooler to SplashActivity and finishes. Any failure logs the user out of the data model
 * and shows an error.
 */
package com.rallato.pool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSAPI;
import com.gigya.socialize.android.GSPluginFragment;
import com.gigya.socialize.android.event.GSPluginListener;
import com.gigya.socialize.android.event.GSSocializeEventListener;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.SecurityTokens;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.ui.view.MessageView;
import com.sm360.commons.android.library.network.DownloadManager;

/**
 * Activity managing the login and edit profile screen.
 */

public class GigyaScreenActivity extends BaseActivity implements OmnitureTracking.NavigationInterface {
	/**
	 * Key under which newIntent stores the serializable SCREEN and from which onCreate reads it
	 * back.
	 */
	public static final String EXTRA_SCREEN = "EXTRA_SCREEN";
	protected static final String TAG = GigyaScreenActivity.class.getSimpleName();
	
	/**
	 * Stays null when the activity is started without the extra; then no screen set is shown and
	 * the logout in initGigya is skipped.
	 */
	private SCREEN screen;
	
	/**
	 * Defines different screen loaded for a given user
	 */
	public enum SCREEN {
		/**
		 * Each constant carries the Gigya screen-set id that showScreenSet sends as the
		 * "screenSet" parameter.
		 */
		LOGIN("RDS-login-mobile"),
		EDIT_PROFILE("RDS-profile-mobile");

		private String screenSetId;

		private SCREEN(String id) {
			screenSetId = id;
		}

		public String getScreenSetId() {
			return screenSetId;
		}
	}

	public static Intent newIntent(Context context, SCREEN screen) {
		Intent intent = new Intent(context, GigyaScreenActivity.class);
		intent.putExtra(EXTRA_SCREEN, screen);
		return intent;
	}

	/**
	 * Called after a Gigya login; does nothing here.
	 */
	public void startDownloadTokens() {
	}

	/**
	 * Listens to the events of the Gigya screen set
	 */
	private GSPluginListener gsPluginListener = new GSPluginListener() {

		@Override
		public void onLoad(GSPluginFragment sender, GSObject event) {
			Log.d(TAG, "Gigya onLoad:" + event);
		}

		@Override
		public void onError(GSPluginFragment sender, GSObject error) {
			Log.d(TAG, "Gigya onError:" + error);

		}

		/**
		 * called by Gigya
		 */
		@Override
		public void onEvent(GSPluginFragment sender, GSObject event) {
			Log.d(TAG, "Gigya onEvent:" + event);
			if (event != null) {
				try {
					
					// Keys are checked before getString, so events that lack them don't throw into
					// the catch below; the loading message from showScreenSet is hidden once the
					// screen set has rendered.
					if (event.containsKey("eventName") &&"afterScreenLoad".equals( event.getString("eventName") )) {
						MessageView.hide(messageView);
					}
					
					// Only the profile screen closes on a finished reason; the login screen stays
					// open here.
					if (event.containsKey("reason") &&"finished".equals( event.getString("reason") )) {
						switch (screen) {
						case EDIT_PROFILE:
							finish();
							break;
						default:
							break;
						}
					}
					
				} catch (GSKeyNotFoundException e) {
					LogU.d(TAG, "GSObject key not found: " + e);
				}
				
			}

		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This screen runs without user token validation and without an action bar; both flags and
		// the layout are set before super.onCreate is called.
		needUserTokenValidation = false;
		needActionBar = false;
		setContentView(R.layout.login_activity);
		super.onCreate(savedInstanceState);

		// The screen must be known before initGigya, which logs out on the login screen
		Intent screenIntent = getIntent();
		if (screenIntent.hasExtra(EXTRA_SCREEN)) {
			screen = (SCREEN) screenIntent.getExtras().getSerializable(EXTRA_SCREEN);
		}

		initGigya();

		// Without the extra nothing is added to the fragment container.
		if (screenIntent.hasExtra(EXTRA_SCREEN)) {
			showScreenSet(screen);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		OmnitureTracking.track(this);
	}

	/**
	 * Initialize Gigya access
	 */
	public void initGigya() {
		// Ends any existing Gigya session so the login screen starts signed out.
		if(screen == SCREEN.LOGIN){
			GSAPI.getInstance().logout();
		}
		// The listener is registered only when a network is available; otherwise this activity
		// neither saves nor tracks Gigya login and logout events.
		if (DownloadManager.isNetworkAvailable(getApplicationContext()))
			GSAPI.getInstance().setSocializeEventListener(new GSSocializeEventListener() {

				@Override
				public void onLogout(Object context) {
					Log.d(TAG, "Gigya Socialize logged out");
					OmnitureTracking.trackLogout();
				}

				@Override
				public void onLogin(String provider, GSObject socialUser, Object context) {
					Log.d(TAG, "Gigya Socialize logged in with " + provider);
					// A null socialUser skips the save, and a false return from saveGigyaUserInfo
					// also logs the error; tracking and startDownloadTokens run in both cases.
					if(socialUser == null || !DataManager.getInstance().saveGigyaUserInfo(socialUser))
						LogU.e(TAG, new Exception("Fail to save Gigya user info."));
					OmnitureTracking.trackLogin();
					startDownloadTokens();
				}

				@Override
				public void onConnectionRemoved(String provider, Object context) {
					Log.d(TAG, "Gigya Socialize connectionRemoved: " + provider + " connection was removed");
				}

				@Override
				public void onConnectionAdded(String provider, GSObject socialUser, Object context) {
					Log.d(TAG, "Gigya Socialize connectionAdded: " + provider + " connection was added");
				}
			});

	}

	/**
	 * Show a Gigya screen set
	 * 
	 * @param screenSet the screen whose screen set is shown
	 */
	public void showScreenSet(SCREEN screenSet) {
		
		// The loading message stays up until the afterScreenLoad event hides it.
		MessageView.showMessageLoading(messageView, false);
		GSObject params = new GSObject();
		// The screen set is always requested in French.
		params.put("lang", "fr");
		params.put("screenSet", screenSet.getScreenSetId());
		final GSPluginFragment fragment = GSPluginFragment.newInstance("accounts.screenSet", params);
		fragment.setPluginListener(gsPluginListener);
		// The fragment is added rather than replaced under the tag "gigya.accounts", so each call
		// stacks another fragment in the container.
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment, "gigya.accounts").commit();
	}

	/**
	 * Logs the user out of the data model after a failed login.
	 */
	private void failLogin() {
		DataManager.getInstance().userLogout(false);

	}

	/**
	 * Call back from listening when the pooler is downloaded from the PoolerAPI
	 */
	private ApiRequest.Callback<Pooler> poolerListener = new ApiRequest.Callback<Pooler>() {

		@Override
		public void error(Exception e) {
			failLogin();
			MessageView.showMessageError(messageView);
		}

		@Override
		public void success(Pooler pooler) {
			MessageView.hide(messageView);
			// The pooler is passed on through a static field of SplashActivity and is set before
			// nextStartingFlowScreen is called.
			SplashActivity.startPooler = pooler;
			SplashActivity.nextStartingFlowScreen(GigyaScreenActivity.this);
			finish();
		}
	};

	/**
	 * Download the pooler profile after the security token has been download this method is called by tokenListener
	 */
	public void startDownloadPoolerFromToken() {
		// The boolean result tells whether the request was started: if true, loading shows until
		// poolerListener answers; if false, the failure path runs at once with no callback.
		if (PoolerAPI.getPoolerWithUID(this, poolerListener)) {
			MessageView.showMessageLoading(messageView, false);
		} else {
			failLogin();
			MessageView.showMessageError(messageView, false);
		}
	}

	/**
	 * Call back from listening when the security tokens are downloaded from PoolerAPI
	 */
	private ApiRequest.Callback<SecurityTokens> tokensListener = new ApiRequest.Callback<SecurityTokens>() {

		@Override
		public void error(Exception e) {
			failLogin();
			MessageView.showMessageError(messageView);
		}

		@Override
		public void success(SecurityTokens result) {
			MessageView.hide(messageView);
			// Token success leads straight into the pooler download, whose result arrives in
			// poolerListener.
			startDownloadPoolerFromToken();
		}
	};
	
	@Override
	public OmnitureTracking.NavigationInterface getParentNavigation() {
		// This screen has no parent navigation for tracking.
		return null;
	}

	@Override
	public String getPageName() {
		// The tracking page name follows the screen chosen at launch.
		switch (screen) {
			case LOGIN:
				return getString(R.string.omniture_page_name_login);
			case EDIT_PROFILE:
				return getString(R.string.omniture_page_name_profile);
			default:
				return "";
		}
	}
}
