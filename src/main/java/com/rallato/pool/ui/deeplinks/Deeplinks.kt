/*
 * Turns deeplink URLs into screen navigation. The Context handler wraps a URL into a MainActivity
 * intent. MainActivity's handler asks the service locator's deeplink use case to classify the
 * intent's URI and starts the matching activity. A GroupAdmin link therefore takes two hops:
 * MainActivity opens GroupDetailActivity with the URI still attached, and GroupDetailActivity's
 * handler opens administration when it sees that same route.
 */
package com.rallato.pool.ui.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.rallato.pool.ApplicationManager
import com.rallato.pool.sdk.model.deeplink.DeeplinkRoute
import com.rallato.pool.ui.activity.GroupAdministrationActivity
import com.rallato.pool.ui.activity.GroupDetailActivity
import com.rallato.pool.ui.activity.GroupInvitationActivity
import com.rallato.pool.ui.activity.InjuryDetailActivity
import com.rallato.pool.ui.activity.MainActivity
import com.rallato.pool.ui.activity.PoolActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Navigation always starts at MainActivity, with the URL carried as the intent data for
 * MainActivity's handler to read.
 */
fun Context.handleNewIntentNavigation(url: String) {
    val intent = MainActivity.newIntent(this).apply {
        data = Uri.parse(url)
    }

    startActivity(intent)
}

fun MainActivity.handleNewIntentNavigation(intent: Intent) {
    val deeplinkUseCase = ApplicationManager.applicationContext.getServiceLocator().deeplinkUseCase
    val data: Uri? = intent.data
    // A missing URI is not rejected here; Kotlin's nullable toString turns it into the text "null"
    // before it reaches handleUrl.
    val deeplink = deeplinkUseCase.handleUrl(data.toString())

    val destinationIntent: Intent? = when (deeplink) {
        is DeeplinkRoute.GroupAdmin -> GroupDetailActivity.newIntent(this, deeplink.groupId.toInt(), 0)
            .apply {
                // The URI is kept so GroupDetailActivity can classify it again as GroupAdmin and
                // go on to administration.
                this.data = data
            }
        is DeeplinkRoute.GroupDetail -> GroupDetailActivity.newIntent(this, deeplink.groupId.toInt(), 0)
        is DeeplinkRoute.GroupJoin -> GroupInvitationActivity.newIntent(this, deeplink.groupId.toInt()).apply {
            this.data = data
        }
        is DeeplinkRoute.Injury -> buildInjuryIntent(this, deeplink)
        is DeeplinkRoute.Pool -> PoolActivity.newIntent(this)
        else -> null
    }

    // Routes matched by the else branch start nothing.
    if (null != destinationIntent) {
        startActivity(destinationIntent)
    }
}

fun GroupDetailActivity.handleNewIntentNavigation(intent: Intent) {
    val deeplinkUseCase = ApplicationManager.applicationContext.getServiceLocator().deeplinkUseCase
    val deeplink = deeplinkUseCase.handleUrl((intent.data as Uri?).toString())
    when (deeplink) {
        is DeeplinkRoute.GroupAdmin -> {
            val returnGroupAdministration = 1
            // Request code 1 is what identifies the administration result when it comes back to
            // this activity.
            startActivityForResult(
                GroupAdministrationActivity.newIntent(this, deeplink.groupId.toInt()),
                returnGroupAdministration
            )
        }
        else -> Unit
    }
}

private fun buildInjuryIntent(activity: MainActivity, deeplink: DeeplinkRoute.Injury): Intent {
    // The input pattern is year-month-day with digits, and the output is day, abbreviated French
    // month, year; SimpleDateFormat is lenient by default, so out-of-range fields roll over rather
    // than fail.
    val parseFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CANADA_FRENCH)
    val injuryDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.CANADA_FRENCH)
    // An unparsable date is shown as an empty string
    val injuryDate = try {
        parseFormat.parse(deeplink.injuryDate)?.let { injuryDateFormat.format(it) } ?: ""
    } catch (exception: ParseException) {
        ""
    }

    val injuryIntent = InjuryDetailActivity.newIntent(
        activity,
        deeplink.performerId.toInt(),
        deeplink.categoryId.toInt(),
        injuryDate,
        deeplink.injuryType,
        deeplink.comment
    )
    return injuryIntent
}
