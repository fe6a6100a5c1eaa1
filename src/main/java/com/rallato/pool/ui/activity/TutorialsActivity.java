/*
 * Shows a swipeable sequence of tutorial pages built from a list of TutorialContainer items, with
 * a circle page indicator and a button that appears only on the last page. newIntent packs the
 * list into the launching intent as a serializable extra, and onCreate reads it back, keeping an
 * empty list when it is absent. The inner adapter creates or reuses one TutorialFragment per
 * position and tells each whether it is the first, last or another page. Tapping the button
 * records that the tutorials were seen, asks SplashActivity to open the next startup screen and
 * closes this activity. setPage moves the pager one page forward or back.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.object.TutorialContainer;
import com.rallato.pool.ui.fragment.TutorialFragment;
import com.sm360.commons.android.library.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialsActivity extends BaseActivity implements OmnitureTracking.NavigationInterface {

    /**
     * Key under which newIntent stores the list and onCreate reads it back.
     */
    public static String EXTRA_TUTORIAL_CONTAINER    = "EXTRA_TUTORIAL_CONTAINER";

    private Button btDraft;

    private PagerAdapter pageAdapter;

    private ViewPager pager;

    private List<TutorialContainer> tutorialContainers;

    public static Intent newIntent(Context context, List<TutorialContainer> tutorialContainers) {
        Intent intent = new Intent(context, TutorialsActivity.class);
        // The cast selects the Serializable overload of putExtra, so callers must pass an
        // ArrayList or a subclass, otherwise a ClassCastException is thrown here.
        intent.putExtra(EXTRA_TUTORIAL_CONTAINER, (ArrayList<TutorialContainer>) tutorialContainers);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tutorial_modules_layout);
        super.onCreate(savedInstanceState);
        // Defaulting to an empty list keeps getCount and onPageSelected working when the intent
        // carries no list; with zero items the pager shows no pages.
        tutorialContainers = new ArrayList<>();
        Intent i = this.getIntent();
        if (i.getExtras() != null && i.getExtras().getSerializable(EXTRA_TUTORIAL_CONTAINER) != null) {
            tutorialContainers = (List<TutorialContainer>) i.getExtras().getSerializable(EXTRA_TUTORIAL_CONTAINER);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        btDraft = (Button) findViewById(R.id.btDraft);
        pageAdapter = new PagerAdapter(getFragmentManager());

        // finish() after starting the next screen removes this activity from the back stack, so
        // Back does not return to the tutorials.
        btDraft.setOnClickListener(view -> {
            DataManager.getInstance().setUserSeeTutorials(true);
            SplashActivity.nextStartingFlowScreen(TutorialsActivity.this);
            finish();
        });

        OmnitureTracking.track(this);

        pager.setAdapter(pageAdapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        circlePageIndicator.setViewPager(pager);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Not implemented.
            }

            @Override
            public void onPageSelected(int position) {
                // Only the final page shows the button: with 4 tutorials, position 3 shows it and
                // positions 0 to 2 hide it. With an empty list the target is -1, which no position
                // matches.
                if (position == tutorialContainers.size() - 1) {
                    btDraft.setVisibility(View.VISIBLE);
                } else {
                    btDraft.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Not implemented.
            }
        });
    }

    /**
     * ViewPager clamps the requested index to the adapter's range, so moving past the first or
     * last page leaves the pager where it is.
     */
    public void setPage(boolean next) {
        if (next) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Non-static inner class, so it reads the activity's tutorialContainers for both the page
     * count and each page's data.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled only by getItem, keyed by position, so a later getItem for the same position
         * reuses that fragment instead of creating another.
         */
        private SparseArray<TutorialFragment> fragments = new SparseArray<TutorialFragment>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TutorialFragment fragment = (TutorialFragment) getFragment(position);
            if (fragment == null) {
                fragment = TutorialFragment.newInstance();
                fragments.put(position, fragment);
            }

            TutorialContainer tutorialContainer = tutorialContainers.get(position);
            // Position 0 is tested first, so a one-item list marks its only page as first, not
            // last; with 3 items the pages get first, other and last.
            if (position == 0) {
                fragment.setData(tutorialContainer.imageResource, tutorialContainer.description, tutorialContainer.titleDescription, TutorialFragment.Position.first);
            } else if (position == getCount() - 1) {
                fragment.setData(tutorialContainer.imageResource, tutorialContainer.description, tutorialContainer.titleDescription, TutorialFragment.Position.last);
            } else {
                fragment.setData(tutorialContainer.imageResource, tutorialContainer.description, tutorialContainer.titleDescription, TutorialFragment.Position.other);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tutorialContainers.size();
        }

        public Fragment getFragment(int key) {
            return fragments.get(key);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // The tutorial screen has no parent page in the tracking navigation.
        return null;
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_tutorial);
    }
}
