// Stand-in for the old Gigya Android SDK (not served by any registry): no network; requests are
// dropped and logout tells the listener at once.
package com.gigya.socialize.android;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.event.GSSocializeEventListener;

public class GSAPI {
    private static GSAPI instance;
    private GSSocializeEventListener socializeEventListener;

    public static synchronized GSAPI getInstance() {
        if (instance == null) {
            instance = new GSAPI();
        }
        return instance;
    }

    public void sendRequest(String method, GSObject params, Object responseListener, Object context) {
    }

    public void logout() {
        if (socializeEventListener != null) {
            socializeEventListener.onLogout(null);
        }
    }

    public void setSocializeEventListener(GSSocializeEventListener listener) {
        socializeEventListener = listener;
    }
}
