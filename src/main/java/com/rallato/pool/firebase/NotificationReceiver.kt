/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message is converted to an Intent, and
 * its extras are copied into an AlertNotification, which GPNotificationManager then sends. A new
 * FCM token is registered through PushNotificationAPI, together with the user id and the
 * notification device id taken from DataManager. If the extras are null or empty, or reading them
 * throws, no notification is sent.
 */
package com.rallato.pool.firebase

import android.content.Intent
import android.os.SystemClock
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.rallato.pool.model.DataManager
import com.rallato.pool.model.api.PushNotificationAPI
import com.rallato.pool.model.`object`.AlertNotification
import com.rallato.pool.utils.GPNotificationManager
import com.rallato.pool.utils.extensions.isNotNullOrEmpty
import com.sm360.commons.android.library.LogU

class NotificationReceiver : FirebaseMessagingService() {

    companion object {
        const val TAG = "FirebaseMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        parseIntent(remoteMessage.toIntent())?.let {
            GPNotificationManager(applicationContext).send(it)
        }
    }

    private fun parseIntent(intent: Intent?): AlertNotification? {
        // If the intent is null or its bundle is null or empty, the chain yields null and
        // onMessageReceived does nothing.
        return intent?.extras.takeIf { it.isNotNullOrEmpty() }?.let {
            LogU.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime())
            LogU.i(TAG, "Received: $it")

            AlertNotification().apply {
                try {
                    if (it.containsKey(EXTRA_NOTIFICATION_ID)) {
                        // If the key is present but its value is null or non-numeric, the id falls
                        // back to 1; for example "abc" gives 1 and "42" gives 42. If the key is
                        // absent, AlertNotification keeps its own default id.
                        this.id = it.getString(EXTRA_NOTIFICATION_ID)?.toIntOrNull() ?: 1
                    }

                    if (it.containsKey(EXTRA_NOTIFICATION_TYPE)) {
                        // The raw type string is mapped through NotificationType.get. A missing
                        // key leaves the type field untouched.
                        this.type = AlertNotification.NotificationType.get(it.getString(EXTRA_NOTIFICATION_TYPE))
                    }

                    if (it.containsKey(EXTRA_NOTIFICATION_MESSAGE)) {
                        this.message = it.getString(EXTRA_NOTIFICATION_MESSAGE)
                    }

                    if (it.containsKey(EXTRA_NOTIFICATION_TITLE)) {
                        this.title = it.getString(EXTRA_NOTIFICATION_TITLE)
                    }

                    // Push data values are strings: a missing or non-numeric id stays null.
                    this.poolerId = it.getString(EXTRA_NOTIFICATION_POOLER_ID)?.toIntOrNull()
                    this.groupId = it.getString(EXTRA_NOTIFICATION_GROUP_ID)?.toIntOrNull()
                    this.performerId = it.getString(EXTRA_NOTIFICATION_PERFORMER_ID)?.toIntOrNull()
                    this.categoryId = it.getString(EXTRA_NOTIFICATION_CATEGORY_ID)?.toIntOrNull()

                    if (it.containsKey(EXTRA_NOTIFICATION_INJURY_TYPE)) {
                        this.injuryType = it.getString(EXTRA_NOTIFICATION_INJURY_TYPE)
                    }
                    if (it.containsKey(EXTRA_NOTIFICATION_INJURY_DATE)) {
                        this.injuryDate = it.getString(EXTRA_NOTIFICATION_INJURY_DATE)
                    }
                    if (it.containsKey(EXTRA_NOTIFICATION_INJURY_COMMENT)) {
                        // The injury comment is set through a setter method, unlike the other
                        // fields, which are assigned as properties.
                        this.setInjuryComment(it.getString(EXTRA_NOTIFICATION_INJURY_COMMENT))
                    }
                } catch (e: Exception) {
                    LogU.e(TAG, "Can't send notification. Can't get/convert notification value. error: ${e.localizedMessage}")
                    // apply is inline, so this return leaves parseIntent itself. Any partially
                    // filled notification is dropped.
                    return null
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        LogU.d(TAG, "FCM Token received")
        // FCM may issue a new token at any time. Each new token is registered immediately, with no
        // check against the previous one.
        PushNotificationAPI.notificationRegister(applicationContext, token, DataManager.getInstance().getUserUmId(), DataManager.getInstance().getApplicationNotificationDeviceId())
    }
}
