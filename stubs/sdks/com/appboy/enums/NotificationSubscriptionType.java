// Stand-in for the old Braze (Appboy) SDK (not served by any registry).
package com.appboy.enums;

public enum NotificationSubscriptionType {
    SUBSCRIBED,
    UNSUBSCRIBED
}
