// Stand-in for the old Braze (Appboy) SDK (not served by any registry): one in-memory instance,
// no network.
package com.appboy;

import android.content.Context;

public class Appboy {
    private static Appboy instance;
    private final AppboyUser currentUser = new AppboyUser();
    private String pushMessageRegistrationId;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public String getAppboyPushMessageRegistrationId() {
        return pushMessageRegistrationId;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
