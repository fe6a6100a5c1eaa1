/*
 * Hosts the app's main screen: a navigation drawer whose selections swap fragments into a shared
 * container or launch other activities. A drawer pick passes its icon resource to navigateTo,
 * which chooses a fragment and title or an intent and hands them to changeFragment. The fragment
 * it commits is kept in currentFragment so that onActivityResult can tell a roster or home
 * fragment to refresh when a launched activity returns. Deep-link intents are checked both at
 * creation and on each new intent, and roster navigation from other screens goes through the
 * drawer's own item selection.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.object.MenuItem;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.ui.deeplinks.DeeplinksKt;
import com.rallato.pool.ui.fragment.GroupsFragment;
import com.rallato.pool.ui.fragment.HomeFragment;
import com.rallato.pool.ui.fragment.InformationFragment;
import com.rallato.pool.ui.fragment.InjuriesFragment;
import com.rallato.pool.ui.fragment.MainMenuFragment;
import com.rallato.pool.ui.fragment.PrizeFragment;
import com.rallato.pool.ui.fragment.ProfileFragment;
import com.rallato.pool.ui.fragment.PromotionFragment;
import com.rallato.pool.ui.fragment.RosterFragment;
import com.rallato.pool.ui.fragment.StandingFragment;
import com.rallato.pool.ui.view.UserProfileView;
import com.rallato.pool.utils.ads.AdsSingleton;

import java.util.List;
import java.util.Objects;

public class MainActivity extends BaseActivity implements
		MainMenuFragment.NavigationDrawerCallbacks,
		UserProfileView.OnClickListener,
		Navigation {

	/**
	 * Request code for every activity started from changeFragment; onActivityResult matches it to
	 * refresh a current roster.
	 */
	private static int REQUEST_CODE = 1;

	private String mTitle;
	private MainMenuFragment mMainMenuFragment;
	/**
	 * Last fragment committed by changeFragment; stays null until the first fragment navigation.
	 */
	private Fragment currentFragment = null;

	public static Intent newIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.main_activity);
		super.onCreate(savedInstanceState);

		setActionBarHomeAsUpEnabled(false);
		// The drawer fragment comes from the layout, so it must already be inflated here; setUp
		// then links it to the drawer view.
		mMainMenuFragment = (MainMenuFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);

		// Get the layout that the MainMenuFragment requires
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Associate it with the MainMenuFragment
		mMainMenuFragment.setUp(R.id.navigation_drawer, drawerLayout);

		// Intent navigation trigger
		checkStartActionInIntent(getIntent());

		AdsSingleton.INSTANCE.trackPageView("home");
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkStartActionInIntent(intent);
	}

	//region navigation menu

	public boolean isMainMenuDrawerOpened() {
		return mMainMenuFragment != null && mMainMenuFragment.isDrawerOpen();
	}

	private void checkStartActionInIntent(final Intent intent) {
		Log.d(TAG, "Check starting action in the intent.");
		DeeplinksKt.handleNewIntentNavigation(this, intent);
	}

	@Override
	public void onBackPressed() {
		if (mMainMenuFragment != null && mMainMenuFragment.isAdded()) {
			if (mMainMenuFragment.isDrawerOpen()) {
				mMainMenuFragment.closeDrawer();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onNavigationDrawerItemSelected(MenuItem menuItem) {
		// The menu item's icon resource doubles as the section key that navigateTo switches on.
		final int sectionResId = menuItem.getIcon();

		navigateTo(sectionResId);
	}

	/**
	 * Each branch sets a fragment with its title or an intent, never both. Standing before the
	 * season, or exchange when the pooler is missing or not in EXCHANGE mode, leaves both null, so
	 * nothing changes and mTitle keeps its old value. Unknown ids fall back to Home.
	 */
	private void navigateTo(int sectionResId) {
		Fragment fragment = null;
		Intent intent = null;
		switch (sectionResId) {
			case R.drawable.ic_menu_injured:
				fragment = InjuriesFragment.newInstance();
				mTitle = getString(R.string.menu_injured);
				break;
			case R.drawable.ic_menu_groups:
				fragment = GroupsFragment.newInstance();
				mTitle = getString(R.string.menu_group);
				break;
			case R.drawable.ic_menu_roster:
				fragment = RosterFragment.newInstance(DataManager.getInstance().getAuthenticatedPoolerId());
				mTitle = getString(R.string.menu_roster);
				break;
			case R.drawable.ic_menu_profile:
				fragment = ProfileFragment.newInstance();
				mTitle = getString(R.string.menu_profile);
				break;
			case R.drawable.ic_menu_standing:
				if (!DataManager.getInstance().getCurrentPool().isBeforeSeason()) {
					fragment = StandingFragment.newInstance();
					mTitle = getString(R.string.menu_standing);
				}
				break;
			case R.drawable.ic_menu_exchange:
				Pooler currentPooler = DataManager.getInstance().getCurrentPooler();
				if (currentPooler != null && currentPooler.getRosterMode() == Pooler.Mode.EXCHANGE) {
					intent = PoolActivity.newIntent(getApplicationContext());
				}
				break;
			case R.drawable.ic_menu_prize:
				fragment = PrizeFragment.newInstance();
				mTitle = getString(R.string.menu_prize);
				break;
			case R.drawable.ic_menu_promo:
				fragment = PromotionFragment.newInstance();
				mTitle = getString(R.string.menu_promotions);
				break;
			case R.drawable.ic_menu_information:
				fragment = InformationFragment.newInstance();
				mTitle = getString(R.string.menu_information);
				break;
			case R.drawable.ic_menu_rds:
				intent = launchRDSGo();
				break;
			default:
				fragment = HomeFragment.newInstance();
				mTitle = getString(R.string.page_title_home);
		}
		changeFragment(fragment, intent);
	}


	/**
	 * A fragment wins over an intent; with both null the call does nothing.
	 */
	void changeFragment(Fragment fragment, Intent intent) {

		if (fragment != null) {
			currentFragment = fragment;
			getFragmentManager().beginTransaction()
					.replace(R.id.container, fragment)
					.commit();
			// Only a RosterFragment turns rotation on; every other fragment turns it off.
			setNeedRotation(fragment instanceof RosterFragment);
		} else if (intent != null) {
			// Started for a result so that onActivityResult can refresh the roster on RESULT_OK.
			startActivityForResult(intent, REQUEST_CODE);
		}

	}

	/**
	 * Picks the best target for the external package: its launch intent when installed, else a
	 * market: store intent, else a web store page when no activity resolves the market URI. When
	 * the package is installed but has no launchable activity, getLaunchIntentForPackage returns
	 * null and changeFragment then does nothing.
	 */
	private Intent launchRDSGo() {
		OmnitureTracking.trackRDSGo();

		Intent intent = null;
		PackageManager pm = getPackageManager();
		String packageName = "com.rallato.multisports";

		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogU.e(TAG, new Exception("Application RDS not found"));
		}

		if (info != null) {
			intent = getPackageManager().getLaunchIntentForPackage(packageName);
		} else {
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				if (intent.resolveActivity(pm) == null) {
					// Thrown only to fall into the catch below, so both failure cases share the
					// web fallback.
					throw new ActivityNotFoundException();
				}
			} catch (ActivityNotFoundException anfe) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			}
		}
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A roster refresh consumes the result; any other current fragment falls through to the
		// exchange check and then to super.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (currentFragment != null && currentFragment instanceof RosterFragment) {
				RosterFragment rosterFragment = (RosterFragment) currentFragment;
				rosterFragment.forceRefresh();
				return;
			}
		}
		// For an exchange with RESULT_OK, the pooler download restarts only while Home is
		// current.
		if (requestCode == HomeFragment.REQUEST_CODE_EXCHANGE && resultCode == RESULT_OK) {
			if (currentFragment != null && currentFragment instanceof HomeFragment) {
				HomeFragment homeFragment = (HomeFragment) currentFragment;
				homeFragment.startPoolerDownload();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//endregion

	//region navigation functions
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// While the drawer is closed, super is skipped and true is returned so that the action bar
		// shows the section title; an open drawer gets the default menu.
		if (!mMainMenuFragment.isDrawerOpen()) {
			// Only restore the action bar if the drawer is not showing.
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	public void restoreActionBar() {
		// 0 is the standard navigation mode
		actionBar.setNavigationMode(0);
		actionBar.setDisplayShowTitleEnabled(true);
		setActionBarTitle(mTitle);
	}
	//endregion

	//region Navigation interface implementation
	@Override
	public void didSelectedUserProfile() {
		selectMenuWithTitleRes(R.string.menu_roster);
	}

	@Override
	public void navigateToRoster() {
		selectMenuWithTitleRes(R.string.menu_roster);
	}
	/**
	 * Looks up the menu position by its displayed title string; when no item matches, -1 is
	 * returned and nothing is selected.
	 */
	private void selectMenuWithTitleRes(int titleRes) {
		int position = positionOfTitleInMenuFragment(getString(titleRes));
		if (position >= 0) {
			mMainMenuFragment.selectItem(position);
		}
	}
	/**
	 * Linear scan returning the first match; Objects.equals tolerates items with null titles.
	 */
	private int positionOfTitleInMenuFragment(final String title) {
		List<MenuItem> menu = DataManager.getInstance().getMenu();
		for (int i = 0; i < menu.size(); i++) {
			String couldBeTarget = menu.get(i).getMenuTitle();
			if (Objects.equals(couldBeTarget, title)) {
				return i;
			}
		}
		return -1;
	}
	//endregion
}
