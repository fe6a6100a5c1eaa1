/*
 * Drives a signed-in pooler through push notifications, deep links and sharing under Robolectric,
 * against the local PoolServer. Before each test, signedIn starts the server (waiting for its
 * port), loads the configuration and pool, gets tokens and the pooler through JobState, then hands
 * that pooler to SplashActivity; stopPool stops the server afterwards. Robolectric only records
 * activity starts, so each test builds the next activity itself from the recorded Intent. Network
 * answers are awaited with JobState.await, which idles the main looper between probes. launcher
 * resolves which of the app's own activities takes an intent.
 */
package com.rallato.pool.jobs

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.rallato.pool.ApplicationManager
import com.rallato.pool.R
import com.rallato.pool.firebase.NotificationReceiver
import com.rallato.pool.jobs.JobState.await
import com.rallato.pool.model.DataManager
import com.rallato.pool.model.OmnitureTracking
import com.rallato.pool.model.`object`.pooler.Pooler
import com.rallato.pool.stub.PoolServer
import com.rallato.pool.ui.activity.GroupAdministrationActivity
import com.rallato.pool.ui.activity.GroupDetailActivity
import com.rallato.pool.ui.activity.GroupInvitationActivity
import com.rallato.pool.ui.activity.InjuryDetailActivity
import com.rallato.pool.ui.activity.MainActivity
import com.rallato.pool.ui.activity.PoolActivity
import com.rallato.pool.ui.activity.RosterActivity
import com.rallato.pool.ui.activity.SplashActivity
import com.sm360.commons.android.library.activity.IntentTrackerSocialShareActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Push notifications, deep links and sharing, for a signed-in pooler, against the pool stand-in. */
@RunWith(RobolectricTestRunner::class)
class LinkJobsTest {
    private lateinit var poolServer: PoolServer
    /**
     * The pooler poolerSignedIn returns; j27 uses its id both to open its roster and to find it in
     * the shared text.
     */
    private lateinit var me: Pooler
    private val app get() = ApplicationManager.applicationContext

    @Before
    fun signedIn() {
        // The server comes first, because launched and poolerSignedIn both call it and fail when
        // no answer arrives.
        poolServer = JobState.poolServer()
        // Must precede poolerSignedIn, which reads the data sources this configuration sets up.
        JobState.launched()
        me = JobState.poolerSignedIn()
        DataManager.getInstance().setUserSeeTutorials(true)
        // Stored statically on SplashActivity before any test builds a splash screen.
        SplashActivity.startPooler = me
    }

    @After
    fun stopPool() = poolServer.stop()

    @Test
    fun j24_pushesPostNotificationsThatEachOpenTheLauncherWithTheirAlertAndANewTokenIsRegistered() {
        // setupService creates the service and runs its create step, so its callbacks below run as
        // they would on a device.
        val receiver = Robolectric.setupService(NotificationReceiver::class.java)
        // Each pair becomes one string extra of the Bundle that the RemoteMessage wraps.
        fun push(vararg data: Pair<String, String>) =
            receiver.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        // getNotification(7) below finds this push, so the test relies on the "id" value becoming
        // the notification's id.
        push("id" to "7", "type" to "group_invitation_accepted", "title" to "Office league", "message" to "Luc joined", "groupId" to "1")
        push("id" to "8", "type" to "join_request", "title" to "Office league", "message" to "Ana asks to join", "groupId" to "1")

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Two pushes with different ids give two notifications rather than one replacing the
        // other.
        assertEquals(2, shown.size())
        val posted = shown.getNotification(7)
        assertEquals("Office league", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Luc joined", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // A tap opens the launcher, which keeps its alert until the start reaches the main screen.
        fun tap(id: Int): String? {
            // Sending the pending intent records a start on the application shadow, read on the
            // next line.
            shown.getNotification(id).contentIntent.send()
            val open = shadowOf(app).nextStartedActivity
            assertEquals(launcher(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)), open.component!!.className)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, open).setup().get()
            SplashActivity.nextStartingFlowScreen(splash)
            // Each call consumes the recorded start, so tap(8) then tap(7) each read their own
            // launch.
            return shadowOf(splash).nextStartedActivity.dataString
        }
        assertEquals("rdspool://group/admin?groupId=1", tap(8))
        assertEquals("rdspool://group/detail?groupId=1", tap(7))

        // The new token is sent to the back end; the await passes once the device id it answers
        // with is above zero.
        receiver.onNewToken("fcm-token-1")
        await("the device id the back-end gives") { DataManager.getInstance().applicationNotificationDeviceId.takeIf { it > 0 } }
    }

    @Test
    fun j25_rdspoolLinksOpenTheirScreens() {
        val pool = Intent(Intent.ACTION_VIEW, Uri.parse("rdspool://pool"))
        // An rdspool link must resolve to exactly one activity of this app, the launcher.
        assertEquals(SplashActivity::class.java.name, launcher(pool))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, pool).setup().get()
        SplashActivity.nextStartingFlowScreen(splash)
        // The controller is kept, not just the activity, so later links can be delivered to this
        // same instance through newIntent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        // The latest start (the list is the whole app's, newest last); the rest is dropped.
        fun opened(): Intent? = generateSequence { shadowOf(main.get()).nextStartedActivity }.firstOrNull()
            .also { while (shadowOf(main.get()).nextStartedActivity != null) continue }
        // The first start after the pool link opens PoolActivity; opened drains the rest so each
        // later check sees only its own link's start.
        assertEquals(PoolActivity::class.java.name, opened()!!.component!!.className)
        fun open(url: String): Intent? {
            // Delivers the link to the running MainActivity as a new intent instead of building
            // another one.
            main.newIntent(MainActivity.newIntent(app).setData(Uri.parse(url)))
            return opened()
        }

        // The home link starts nothing further.
        assertNull(open("rdspool://home"))
        assertEquals(1, open("rdspool://group/join?groupId=1")!!.getIntExtra(GroupInvitationActivity.EXTRA_GROUP_ID, 0))
        assertEquals(1, open("rdspool://group/detail?groupId=1")!!.getIntExtra(GroupDetailActivity.EXTRA_GROUP_ID, 0))
        // The admin link reaches GroupDetailActivity, which then starts
        // GroupAdministrationActivity for a result with the same group id.
        val detail = JobState.start<GroupDetailActivity>(open("rdspool://group/admin?groupId=1")!!)
        val admin = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(GroupAdministrationActivity::class.java.name, admin.component!!.className)
        assertEquals(1, admin.getIntExtra(GroupAdministrationActivity.EXTRA_GROUP_ID, 0))
        // Query parameters become extras: performerId=101 gives EXTRA_PERFORMER_ID 101 and
        // comment=Knee gives EXTRA_COMMENT "Knee".
        val injury = open("rdspool://injury?performerId=101&categoryId=1&injuryDate=2026-12-01&injuryType=out&comment=Knee")!!
        assertEquals(InjuryDetailActivity::class.java.name, injury.component!!.className)
        assertEquals(101, injury.getIntExtra(InjuryDetailActivity.EXTRA_PERFORMER_ID, 0))
        assertEquals("Knee", injury.getStringExtra(InjuryDetailActivity.EXTRA_COMMENT))
    }

    @Test
    fun j27_myProfileSharesTheConfiguredLinkAndTheChosenTargetIsRecorded() {
        val twitter = ComponentName("com.twitter.android", "com.twitter.android.Composer")
        // Registers one fake activity that accepts ACTION_SEND with text/plain, so the share offer
        // has exactly one target to list.
        shadowOf(app.packageManager).addActivityIfNotPresent(twitter)
        shadowOf(app.packageManager).addIntentFilterForActivity(twitter, IntentFilter(Intent.ACTION_SEND, "text/plain"))
        val roster = Robolectric.buildActivity(RosterActivity::class.java, RosterActivity.newIntent(app, me.id)).setup().get()

        // The action icon appears only once the profile has loaded, hence the await before
        // clicking.
        await("my profile") { roster.findViewById<View>(R.id.ivIconAction)?.takeIf { it.isShown } }.performClick()

        val offer = shadowOf(roster).nextStartedActivity
        val targets = offer.getParcelableArrayListExtra<Intent>(IntentTrackerSocialShareActivity.EXTRA_SHARE_INTENTS)!!
        assertEquals(listOf(twitter.packageName), targets.map { it.`package` })
        // The shared text carries the configured pages link ending with the pooler's id.
        assertTrue(targets[0].getStringExtra(Intent.EXTRA_TEXT)!!.contains("http://127.0.0.1:18089/pages/pooler/${me.id}"))

        // Set before the picker is built so its tracking call reaches the log checked below.
        ApplicationManager.ENABLE_DEBUG_OMNITURE = true // the tracking calls are logged
        val picker = Robolectric.buildActivity(IntentTrackerSocialShareActivity::class.java, offer).setup().get()
        // The picker shows its choices in a dialog that is built after setup, so the list is
        // awaited.
        val list = await("the share targets") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView }
        // Position 0 is the single target registered above.
        shadowOf(list).performItemClick(0)

        assertTrue(ShadowLog.getLogsForTag(OmnitureTracking.TAG).any { it.msg == "C40=share_twitter" })
        assertEquals(twitter.packageName, shadowOf(picker).nextStartedActivity.`package`)
    }

    /**
     * setPackage limits the query to this app and changes the passed intent; single() fails when
     * zero or several activities match.
     */
    private fun launcher(intent: Intent) =
        app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0).single().activityInfo.name
}
