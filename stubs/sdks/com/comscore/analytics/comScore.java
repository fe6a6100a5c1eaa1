// Stand-in for the comScore analytics SDK (not served by any registry): keeps what the app sets,
// sends nothing.
package com.comscore.analytics;

import android.content.Context;

public class comScore {
    private static Context appContext;
    private static String customerC2;
    private static String publisherSecret;
    private static boolean foreground;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    public static void onEnterForeground() {
        foreground = true;
    }

    public static void onExitForeground() {
        foreground = false;
    }
}
