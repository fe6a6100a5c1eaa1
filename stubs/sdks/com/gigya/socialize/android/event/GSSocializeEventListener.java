// Stand-in for the old Gigya Android SDK (not served by any registry).
package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

public interface GSSocializeEventListener {
    void onLogout(Object context);

    void onLogin(String provider, GSObject socialUser, Object context);

    void onConnectionRemoved(String provider, Object context);

    void onConnectionAdded(String provider, GSObject socialUser, Object context);
}
