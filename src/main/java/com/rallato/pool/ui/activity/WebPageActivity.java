/*
 * Hosts a single WebPageFragment that loads a given URL, with the URL and the action bar title
 * passed as intent extras built by newIntent. onCreate reads both extras, sets the title and puts
 * the fragment into the activity's frame; without extras nothing is shown.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallato.pool.R;
import com.rallato.pool.ui.fragment.WebPageFragment;

/**
 * A {@link BaseActivity} for WebPages
 */
public class WebPageActivity extends BaseActivity {

    /**
     * The keys are private, so code outside this class has to build the launch intent through
     * newIntent.
     */
    private static String EXTRA_URL    = "EXTRA_URL";
    private static String EXTRA_TITLE  = "EXTRA_TITLE";

    private String url;
    private String title;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.single_fragment_activity);

        super.onCreate(savedInstanceState);

        Intent i = this.getIntent();
        // A missing individual extra comes back as null from getString and is passed on unchanged.
        if (i.getExtras() != null) {
            url     = i.getExtras().getString(EXTRA_URL);
            title   = i.getExtras().getString(EXTRA_TITLE);

            setActionBarTitle(title);
            WebPageFragment requestedFragment = WebPageFragment.newInstance();
            requestedFragment.setUrl(url);
            changeFragment(requestedFragment);
        }
    }

    private void changeFragment(Fragment fragment) {
        // replace removes any fragment already in the frame, so on recreation a fresh fragment
        // takes the place of one the system restored.
        getFragmentManager().beginTransaction().replace(R.id.frameForFragment, fragment).commit();
    }
}
