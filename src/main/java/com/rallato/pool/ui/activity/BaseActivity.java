package com.rallato.pool.ui.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.comscore.analytics.comScore;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.ui.view.MessageView;
import com.sm360.commons.android.library.TypefaceSpan;
import com.sm360.commons.android.library.Utils;

import java.util.Locale;

/**
 * Activity class from which all others inherits.
 * <p/>
 * Deals with orientation, locale and the action bar.
 */
public abstract class BaseActivity extends FragmentActivity {

    @SuppressWarnings("unused")
    protected static final String TAG = "BaseActivity";
    protected ActionBar actionBar;
    /**
     * Subclasses set this to false before super.onCreate to skip action bar setup.
     */
    protected boolean needActionBar = true;
    protected boolean needUserTokenValidation = true;
    protected MessageView messageView;
    private int layoutResID = 0;
    private boolean isUpEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keep this instance of the activity, in case upper layer try to access it.
        // in onResume(), use setCurrentActivity()
        ApplicationManager.applicationContext.setCurrentActivity(this);

        // Runs before super.onCreate and before the layout is inflated, so every string and view
        // resolves in Canadian French. Any locale that is not French is overridden.
        if (!Utils.isFrenchLocale()) {
            Utils.changeLocale(this, Locale.CANADA_FRENCH);
        }

        super.onCreate(savedInstanceState);

        // Subclasses call setContentView before super.onCreate, and that only records the id. The
        // layout is inflated here, and 0 means none was given, so the single-fragment layout is
        // used.
        if (layoutResID == 0) {
            super.setContentView(R.layout.single_fragment_activity);
        } else {
            super.setContentView(layoutResID);
        }

        // Initialize the message view
        messageView = (MessageView) findViewById(R.id.messageView);

        if (needActionBar) {

            // Retrieve the action bar
            actionBar = getActionBar();

            if (actionBar != null) {
                // Activate title to set custom title
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                // The transparent drawable hides the activity icon. setActionBarTitle clears the
                // icon again each time it runs.
                actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                // Show the default up button (<-)
                setActionBarHomeAsUpEnabled(true);
            }

            // Set default title
            setActionBarTitle("");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only stores the id. Calls made after onCreate has run never change the inflated layout.
        this.layoutResID = layoutResID;
    }

    /**
     * Allow rotation for the current activity
     *
     * @param needRotation true to allow the current activity to be rotated
     */
    public void setNeedRotation(boolean needRotation) {
        // SENSOR lets the device turn the screen to any orientation. Otherwise the screen is
        // locked to portrait.
        if (needRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ApplicationManager.ENABLE_COMSCORE) {
            comScore.onEnterForeground();
        }

        // On resume, put his activity in the current activity list to enable upper layer to access it.
        // in onCreate(), use instance
        ApplicationManager.applicationContext.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ApplicationManager.ENABLE_COMSCORE) {
            comScore.onExitForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // applicationContext is static and is checked for null before it is used.
        if (ApplicationManager.applicationContext != null) {
            ApplicationManager.applicationContext.resetCurrentActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (ApplicationManager.applicationContext != null) {
            ApplicationManager.applicationContext.resetCurrentActivity(this);
        }
        super.onDestroy();
    }

    /**
     * Sets the action bar title (invalidate it)
     *
     * @param title Title of the action bar
     */
    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            // title must not be null. The whole text is uppercased and drawn in one typeface, and
            // an empty title gives a zero-length span.
            SpannableString s = new SpannableString(title.toUpperCase());
            s.setSpan(new TypefaceSpan(this, "Frank-Bold.otf"), 0, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionBar.setTitle(s);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
    }

    /**
     * Active or desactive the "Home as up" button of the action bar
     *
     * @param enabled true to enable it, false otherwise.
     */
    public void setActionBarHomeAsUpEnabled(boolean enabled) {
        // Remember the state if the action bar is not yet activated
        isUpEnabled = enabled;
        // Activate it directly if allowed
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is consumed only while it is enabled. The flag is kept even when there is no action
        // bar.
        if (id == android.R.id.home && this.isUpEnabled) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ApplicationManager getApplicationManager() {
        return (ApplicationManager) getApplication();
    }
}
