// Stand-in for the old Gigya Android SDK (not served by any registry).
package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSPluginFragment;

public interface GSPluginListener {
    void onLoad(GSPluginFragment sender, GSObject event);

    void onError(GSPluginFragment sender, GSObject error);

    void onEvent(GSPluginFragment sender, GSObject event);
}
