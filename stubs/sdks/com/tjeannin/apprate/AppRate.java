// Stand-in for AppRate (com.tjeannin.apprate, not served by any registry): init() shows the
// dialog it was given; it keeps no launch counts, so reset has nothing to clear.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class AppRate {
    private final Activity activity;
    private AlertDialog.Builder customDialog;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public static void reset(Context context) {
    }

    public AppRate setCustomDialog(AlertDialog.Builder builder) {
        customDialog = builder;
        return this;
    }

    public void init() {
        if (customDialog != null && !activity.isFinishing()) {
            customDialog.create().show();
        }
    }
}
