/*
 * Returns the Braze push registration id, or an empty string when none is registered yet.
 */
package com.rallato.pool.common

import android.content.Context
import com.appboy.Appboy
import com.rallato.pool.sdk.utils.PushTokenProvider

class AndroidPushTokenProvider(private val app: Context) : PushTokenProvider {

    override val brazePushToken: String get() {
        return Appboy.getInstance(app).appboyPushMessageRegistrationId ?: ""
    }

}
