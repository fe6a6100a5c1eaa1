/*
 * Starts a round-items comparison screen and passes three integers to a CompareRoundItemsFragment:
 * the current period, the total period and a category id. The static newIntent puts them into the
 * intent as extras. onCreate reads them back and places the fragment in the default
 * single-fragment layout, because BaseActivity inflates that layout when no other layout id has
 * been set.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallato.pool.R;
import com.rallato.pool.ui.fragment.CompareRoundItemsFragment;

public class CompareRoundItemsActivity extends BaseActivity {

    protected static final String TAG = "CompareRoundItemsActivity";

    public static Intent newIntent(Context packageContext, int currentPeriod, int totalPeriod, int categoryId) {
        Intent intent = new Intent(packageContext, CompareRoundItemsActivity.class);
        intent.putExtra(CompareRoundItemsFragment.EXTRA_CURRENT_PERIOD, currentPeriod);
        intent.putExtra(CompareRoundItemsFragment.EXTRA_TOTAL_PERIOD, totalPeriod);
        intent.putExtra(CompareRoundItemsFragment.EXTRA_CATEGORY_ID, categoryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so sensor-driven rotation is requested before the layout
        // and action bar are built.
        setNeedRotation(true);
        super.onCreate(savedInstanceState);

        Intent lIntent = getIntent();
        int currentPeriod;
        int totalPeriod;
        int categoryId;
        // With no extras bundle, all three values fall back to 0. A bundle that lacks one key also
        // gives 0 for it through getInt.
        if (lIntent.getExtras() != null) {
            currentPeriod = lIntent.getExtras().getInt(CompareRoundItemsFragment.EXTRA_CURRENT_PERIOD);
            totalPeriod = lIntent.getExtras().getInt(CompareRoundItemsFragment.EXTRA_TOTAL_PERIOD);
            categoryId = lIntent.getExtras().getInt(CompareRoundItemsFragment.EXTRA_CATEGORY_ID);
        } else {
            currentPeriod = 0;
            totalPeriod = 0;
            categoryId = 0;
        }

        CompareRoundItemsFragment lCompareRoundItemsFragment = CompareRoundItemsFragment.newInstance(currentPeriod, totalPeriod, categoryId);
        // Runs only on first creation, so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            changeFragment(lCompareRoundItemsFragment);
        }
    }

    /**
     * Uses the framework FragmentManager because the fragment is an android.app.Fragment.
     */
    private void changeFragment(Fragment fragment) {
        FragmentManager lFragmentManager = getFragmentManager();
        lFragmentManager.beginTransaction()
                .replace(R.id.frameForFragment, fragment)
                .commit();
    }
}
