/*
 * Shows a single-choice dialog of share intents passed in by the launching intent, reports the
 * chosen target's category to a static tracking hook, then starts that intent and finishes.
 * onCreate reads the list and shows a ListSingleChoiceDialogFragment. Because this activity
 * implements the custom-adapter listener, the fragment takes its rows from getListDialogAdapter
 * and calls back onListDialogItemSelected or onListDialogCancel. The adapter reads the
 * shareIntents field directly, so the rows are whatever that field holds when the dialog asks for
 * views.
 */
package com.sm360.commons.android.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm360.commons.android.library.LogU;
import com.sm360.commons.android.library.R;
import com.sm360.commons.android.library.dialogFragment.ListSingleChoiceDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class IntentTrackerSocialShareActivity extends Activity implements ListSingleChoiceDialogFragment.ListDialogListenerWithCustomAdapter {
    private static final String TAG = IntentTrackerSocialShareActivity.class.getName();
    /**
     * Key for an ArrayList of Intent parcelables; each intent's package name drives both the row's
     * icon and label and the tracked ShareType.
     */
    public static final String EXTRA_SHARE_INTENTS = "sm360.intent.extra.shareIntents";

    /**
     * Static, so one hook is shared by every instance; when it is null a selection still starts
     * the intent, only without tracking. Nothing in this class assigns it.
     */
    public static IntentShareInterface intentShareInterface;
    public enum ShareType {OTHER, EMAIL, TWITTER, FACEBOOK, SMS, GMAIL, GOOGLEPLUS}

    private BaseAdapter adapter;
    /**
     * Starts empty and is replaced in onCreate when the launching intent carries extras.
     */
    List<Intent> shareIntents = new ArrayList<Intent>();

    public interface IntentShareInterface {
        void trackShareItem(ShareType shareType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        if (i.getExtras() != null) {
            //Get the Intents out of the bundle
            shareIntents = i.getParcelableArrayListExtra(EXTRA_SHARE_INTENTS);
            // Only shown on first creation; after a configuration change the framework restores
            // the existing fragment, and showing it again would stack a second dialog.
            if (savedInstanceState == null) {
                // Request code 0; a null EXTRA_TITLE leaves the dialog untitled, since the
                // fragment only sets a title when one is given.
                ListSingleChoiceDialogFragment.newInstance(0, i.getStringExtra(Intent.EXTRA_TITLE)).show(getFragmentManager(), "Social");
            }
        }
        // Created after show(), which is fine because the fragment transaction commits later, so
        // the adapter exists by the time the dialog requests it. A restored fragment also asks
        // again and gets this new adapter.
        adapter = new TrackerSocialShareDialogAdapter();
    }

    @Override
    public BaseAdapter getListDialogAdapter(int requestCode) {
        // The same adapter is returned whatever the request code.
        return adapter;
    }

    @Override
    public void onListDialogItemSelected(int requestCode, Object item) {
        // No keys are passed to the fragment, so it hands over adapter.getItem(which), which is
        // the Intent at that row.
        if(item instanceof Intent) {
            Intent shareIntent = (Intent)item;

            String packageName = shareIntent.getPackage();
            // Fixed package names map to specific ShareType values; any other package falls
            // through to OTHER.
            if(intentShareInterface != null) {
                if(packageName.equals("com.android.email"))
                    intentShareInterface.trackShareItem(ShareType.EMAIL);
                else if(packageName.equals("com.twitter.android"))
                    intentShareInterface.trackShareItem(ShareType.TWITTER);
                else if(packageName.equals("com.facebook.katana"))
                    intentShareInterface.trackShareItem(ShareType.FACEBOOK);
                else if(packageName.equals("com.android.mms"))
                    intentShareInterface.trackShareItem(ShareType.SMS);
                else if(packageName.equals("com.google.android.gm"))
                    intentShareInterface.trackShareItem(ShareType.GMAIL);
                else if(packageName.equals("com.google.android.apps.plus"))
                    intentShareInterface.trackShareItem(ShareType.GOOGLEPLUS);
                else
                    intentShareInterface.trackShareItem(ShareType.OTHER);
            }

            // The intent is started whether or not tracking ran, and finish() then drops this
            // activity from the stack.
            startActivity(shareIntent);
            finish();
        }
    }

    @Override
    public void onListDialogCancel(int requestCode) {
        // Leaving the dialog without a choice ends the activity with nothing started.
        finish();
    }

    private class TrackerSocialShareDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareIntents.size();
        }

        @Override
        public Intent getItem(int position) {
            return shareIntents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View vi = convertView;

            // Rows are inflated once and then recycled, with Holder caching their views in the
            // tag.
            if(convertView == null) {
                holder = new Holder();
                vi = LayoutInflater.from(IntentTrackerSocialShareActivity.this).inflate(R.layout.social_share_row, parent, false);
                holder.imageView = (ImageView) vi.findViewById(R.id.ivSocialIcon);
                holder.textView = (TextView) vi.findViewById(R.id.tvAppName);
                vi.setTag(holder);
            } else {
                holder = (Holder)vi.getTag();
            }

            String packageName = getItem(position).getPackage();
            Drawable drawableIcon = null;
            try {
                // On lookup failure the drawable stays null, which also clears an icon left over
                // on a recycled row.
                drawableIcon = getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                LogU.w(TAG, "Unable to find " + packageName + " icon.");
            }
            holder.imageView.setImageDrawable(drawableIcon);

            ApplicationInfo applicationInfo = null;
            try {
                // A failed lookup leaves applicationInfo null, so the label falls back to
                // "(unknown)".
                applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            String applicationName = (applicationInfo != null ? (String)getPackageManager().getApplicationLabel(applicationInfo) : "(unknown)");
            holder.textView.setText(applicationName);

            return vi;
        }
    }
    private class Holder {
        ImageView imageView;
        TextView textView;
    }

}
