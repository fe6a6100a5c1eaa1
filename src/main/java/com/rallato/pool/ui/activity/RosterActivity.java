/*
 * Hosts a RosterFragment for one pooler: newIntent stores the pooler id under the fragment's own
 * extra key, and onCreate reads it back and places the fragment in the container.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.ui.fragment.RosterFragment;
import com.rallato.pool.ui.view.MessageView;

public class RosterActivity extends BaseActivity {
    protected static final String TAG = RosterActivity.class.getSimpleName();
    private int poolerId;

    //------------------------------------------------------------------------------------------------
    // Intent Methods
    //------------------------------------------------------------------------------------------------
    public static Intent newIntent(Context context, int poolerId) {
        Intent intent = new Intent(context, RosterActivity.class);
        intent.putExtra(RosterFragment.EXTRA_POOLER_ID, poolerId);
        return intent;
    }

    //------------------------------------------------------------------------------------------------
    // Activity Methods
    //------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.roster_activity);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.menu_roster));

        Intent intent = getIntent();
        // Without the extra, the error is logged and poolerId stays 0, which is still passed to
        // the fragment.
        if (intent.hasExtra(RosterFragment.EXTRA_POOLER_ID)) {
            poolerId = intent.getExtras().getInt(RosterFragment.EXTRA_POOLER_ID);
        } else {
            LogU.e(TAG, new Exception("Start Activity without static method and without mandatory pooler id parameter"));
        }

        // Runs only on first creation, so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            changeFragment(RosterFragment.newInstance(poolerId));
        }
        // Nothing is downloaded here, so the message view is hidden at once.
        MessageView.hide(messageView);
    }

    private void changeFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds; commit schedules the transaction
        // rather than running it at once.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
