/*
 * Hosts InjuriesFragment in the single-fragment layout, with the injured-list title in the action
 * bar.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallato.pool.R;
import com.rallato.pool.ui.fragment.InjuriesFragment;

public class InjuriesActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, InjuriesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_fragment_activity);

        setActionBarTitle(getString(R.string.menu_injured));

        // Runs only on first creation, so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            changeFragment(InjuriesFragment.newInstance());
        }
    }

    /**
     * Swaps the fragment into the frameForFragment container and commits.
     */
    private void changeFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.frameForFragment, fragment).commit();
    }

}
