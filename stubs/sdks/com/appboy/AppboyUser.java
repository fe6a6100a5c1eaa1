// Stand-in for the old Braze (Appboy) SDK (not served by any registry): the user's attributes,
// kept in memory.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
    private final Map<String, String[]> customAttributeArrays = new HashMap<>();
    private NotificationSubscriptionType pushNotificationSubscriptionType;

    public boolean setCustomAttributeArray(String key, String[] values) {
        if (values == null) {
            customAttributeArrays.remove(key);
        } else {
            customAttributeArrays.put(key, values);
        }
        return true;
    }

    public NotificationSubscriptionType getPushNotificationSubscriptionType() {
        return pushNotificationSubscriptionType;
    }

    public void setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        pushNotificationSubscriptionType = type;
    }
}
