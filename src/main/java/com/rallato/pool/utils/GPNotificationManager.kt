/*
 * Posts alert notifications that all use one channel id. On Android 8 (API 26) and up, the
 * companion's setupNotificationChannel must create that channel before send is used, or the system
 * does not display the notifications. send builds a notification from an AlertNotification and
 * posts it under the alert's id. Tapping it opens SplashActivity in a fresh task through a
 * one-shot PendingIntent.
 */
package com.rallato.pool.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.rallato.pool.R
import com.rallato.pool.model.`object`.AlertNotification
import com.rallato.pool.ui.activity.SplashActivity
import com.sm360.commons.android.library.LogU

/**
 * A class to send Notification
 */
class GPNotificationManager(val context: Context) {

    companion object {
        private const val TAG = "RDSNotificationManager"

        @JvmStatic
        fun setupNotificationChannel(context: Context) {
            // Notification channels exist only from API 26, so below that nothing is created and
            // the builder's channel id has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // as? yields null instead of throwing when the service is missing or of another
                // type, which leads to the warning branch.
                val notificationManager : NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                if(notificationManager != null) {
                    // Creating a channel whose id already exists does not add a second one, so
                    // this setup can be repeated.
                    val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.channel_default), NotificationManager.IMPORTANCE_DEFAULT)
                    channel.enableLights(true)
                    channel.lightColor = Color.RED
                    notificationManager.createNotificationChannel(channel)
                }
                else {
                    // TODO Handle notification channel incapatibility
                    LogU.w(TAG, "notificationManager is null, notification will not be send on Android 8 or higher")
                }
            }
        }
    }

    fun send(alertNotification: AlertNotification) {
        val notification = buildNotification(alertNotification)
        // The alert id doubles as the notification id, so a later alert with the same id replaces
        // the one already shown.
        show(alertNotification.id, notification)
    }

    private fun show(notificationId: Int, notification: Notification){
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationId, notification)
    }

    private fun buildNotification(alertNotification: AlertNotification): Notification {

        val intent = SplashActivity.newIntent(context, alertNotification)
        // NEW_TASK lets the activity start from a context that may not be an Activity, and
        // CLEAR_TASK drops the task's existing activities, so the splash screen starts fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // The request code is the notification id, so each alert shown keeps its own intent, and
        // FLAG_ONE_SHOT lets this intent fire only once.
        val pendingIntent = PendingIntent.getActivity(context, alertNotification.id, intent, PendingIntent.FLAG_ONE_SHOT)

        // The large icon bitmap is decoded from the drawable again each time a notification is
        // built.
        val icon = BitmapFactory.decodeResource(context.resources, logoResource)

        val title = alertNotification.title
        val text = alertNotification.message

        // The collapsed view shows the message as the content text on one line, and this style
        // shows the full message when the notification is expanded.
        val bigStyle = NotificationCompat.BigTextStyle()
            .bigText(alertNotification.message)

        // Important Notes
        // Ce ne sont pas les "android:color" que l'on doit utiliser pour les icones "setSmallIcon" 
        // (et autre endroit Notification) mais bien des drawable d'un seul couleur "blanc" et avec 
        // "android:tint" dans le XML
        
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(iconResource)
            .setLargeIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setVibrate(longArrayOf(100, 200, 100, 500))
            .setContentIntent(pendingIntent)
            .setStyle(bigStyle)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()
    }
}

/**
 * Shared by setupNotificationChannel and the builder, so the channel that is created and the
 * channel that is posted to stay the same.
 */
private const val CHANNEL_ID = "channel_default_gp"
/**
 * Used as the status-bar small icon. Per the note in buildNotification, it has to be a
 * single-colour white drawable.
 */
private val iconResource = R.drawable.ic_notification
private val logoResource = R.drawable.ic_logo_sponsor_notif
