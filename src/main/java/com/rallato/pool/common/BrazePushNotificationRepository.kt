/*
 * Applies the user's push preference to the current Braze user. The Braze instance is resolved
 * lazily from the application context on first use.
 */
package com.rallato.pool.common

import com.appboy.Appboy
import com.appboy.AppboyUser
import com.appboy.enums.NotificationSubscriptionType
import com.rallato.pool.ApplicationManager
import com.rallato.pool.sdk.Const
import com.rallato.pool.sdk.repository.platform.PushNotificationRepository

class BrazePushNotificationRepository : PushNotificationRepository {

    private val appboy by lazy { Appboy.getInstance(ApplicationManager.applicationContext) }
    private val currentUser: AppboyUser?
        get() = appboy.currentUser

    override fun setPushEnabled(enabled: Boolean) {
        // Clears the alert topics attribute before changing the subscription; both calls are
        // skipped when there is no current user.
        currentUser?.setCustomAttributeArray(Const.BRAZE_ALERT_TOPICS_ATTRIBUTE_KEY, null)
        currentUser?.pushNotificationSubscriptionType = if (enabled) NotificationSubscriptionType.SUBSCRIBED else NotificationSubscriptionType.UNSUBSCRIBED
    }

}
