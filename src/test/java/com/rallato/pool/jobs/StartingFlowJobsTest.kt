/*
 * Robolectric tests of the starting flow. Each test gets its own pool server, while one sign-in
 * server is shared by the whole class. JobState supplies the sign-in, activity-start, click and
 * await helpers. Each test checks both the next screen and the session state left in DataManager
 * and in the sign-in module. Login is checked to lead to the tutorials and to sign the user out
 * when a later step fails. Registration walks the form's refusals in order before succeeding, the
 * tutorial is paged to its end, and logout must clear the session.
 */
package com.rallato.pool.jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evtara.media.um.FakeAndroidKeyStore
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.stub.SignInServer
import com.rallato.pool.ApplicationManager
import com.rallato.pool.R
import com.rallato.pool.jobs.JobState.MARIE
import com.rallato.pool.jobs.JobState.SAM
import com.rallato.pool.jobs.JobState.await
import com.rallato.pool.jobs.JobState.click
import com.rallato.pool.jobs.JobState.signIn
import com.rallato.pool.jobs.JobState.start
import com.rallato.pool.model.DataManager
import com.rallato.pool.stub.PoolServer
import com.rallato.pool.ui.activity.LoginActivity
import com.rallato.pool.ui.activity.MainActivity
import com.rallato.pool.ui.activity.PoolerRegistrationActivity
import com.rallato.pool.ui.activity.SplashActivity
import com.rallato.pool.ui.activity.TutorialsActivity
import com.rallato.pool.ui.view.MessageView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in, register, tutorial and logout: the starting flow against both stand-ins. */
@RunWith(RobolectricTestRunner::class)
class StartingFlowJobsTest {
    companion object {
        /**
         * Shared by every test in the class: started once before them and stopped after them.
         */
        private lateinit var signInServer: SignInServer

        @BeforeClass
        @JvmStatic
        fun startSignIn() {
            // The fake key store is installed before the sign-in server starts, ahead of every
            // test in the class.
            FakeAndroidKeyStore.install()
            signInServer = SignInServer(0)
            signInServer.start()
            // The server's actual base URL is published under SignInServer.BASE_URL_PROPERTY, so
            // code that looks up that property reaches this instance.
            System.setProperty(SignInServer.BASE_URL_PROPERTY, signInServer.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopSignIn() = signInServer.stop()
    }

    private lateinit var poolServer: PoolServer
    /**
     * A getter, so the service locator is looked up from UmApp on every use rather than captured
     * once.
     */
    private val um get() = UmApp.instance.umServiceLocator

    @Before
    fun launch() {
        // Taken from JobState before each test and stopped after it in stopPool.
        poolServer = JobState.poolServer()
        JobState.launched()
    }

    @After
    fun stopPool() = poolServer.stop()

    @Test
    fun j2_logInGetsThePoolTokensAndThePoolerAndAFailedStepSignsOut() {
        // The first sign-in leads to the tutorials. Pooler 1 is then both the start pooler and the
        // authenticated id, and a non-empty token is stored.
        val next = signIn(MARIE, "Poolside#2024")
        assertEquals(TutorialsActivity::class.java.name, next.component!!.className)
        assertEquals(1, SplashActivity.startPooler!!.id)
        assertEquals(1, DataManager.getInstance().authenticatedPoolerId)
        assertTrue(DataManager.getInstance().userSecurityToken!!.isNotEmpty())

        // The pool back end is down only inside this block. use closes the returned handle when
        // the block ends, even if an assertion fails.
        JobState.poolBackEndDown(poolServer).use { // the token step fails for a user already signed in
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // takeIf yields null until the module reports no authentication, so await keeps
            // polling until the failed step has signed the user out.
            await("signed out") { true.takeIf { !um.authenticationUseCase.isAuthenticated() } }
            val error = login.findViewById<MessageView>(R.id.messageView)
            // The error may surface either in the screen's message view or as a toast; either one
            // passes.
            assertTrue(error.isShown || ShadowToast.shownToastCount() > 0)
            assertNull(DataManager.getInstance().userSecurityToken)
            assertNull(DataManager.getInstance().userUmId)
            // No activity may have been started, so the user stays on the login screen.
            assertNull(shadowOf(login).nextStartedActivity)
        }
    }

    @Test
    fun j3_registrationChecksTheFormThenUpdatesTheProfileAndCreatesThePooler() {
        // The result of SAM's sign-in is handed to start, which opens the registration form with
        // it.
        val form = start<PoolerRegistrationActivity>(signIn(SAM, "Draft-Day7"))
        um.secureStorage.delete("um_user_email_key") // as a web sign-up leaves it: the module stores no e-mail then
        val accept = form.findViewById<Button>(R.id.btnAccept)
        // Each call clicks accept, runs the main looper and returns the text of the latest toast.
        fun refusal(): String {
            accept.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast().toString()
        }
        form.findViewById<EditText>(R.id.etFirstName).setText("Samuel")
        form.findViewById<EditText>(R.id.etLastName).setText("Roy")
        // With only the names filled in, the first refusal is for the unaccepted rules. Each later
        // step fixes the previous refusal, so the checks are asserted in order: rules, then phone
        // length, then age.
        assertEquals(form.getString(R.string.register_rules_error), refusal())
        form.findViewById<CheckBox>(R.id.cbValidRules).isChecked = true
        // Six digits are refused as too short; the ten-digit number set next gets past that check.
        form.findViewById<EditText>(R.id.etPhoneNumber).setText("819555")
        assertEquals(form.getString(R.string.register_shorter_phone_error), refusal())
        form.findViewById<EditText>(R.id.etPhoneNumber).setText("8195550142")
        assertEquals(form.getString(R.string.register_age_error), refusal())

        // Choosing index 2 of the age spinner lets accept go through, and the next started screen
        // is awaited.
        form.findViewById<Spinner>(R.id.spinnerAge).setSelection(2)
        accept.performClick()
        val next = await("the screen after registration") { shadowOf(form).nextStartedActivity }

        assertEquals(TutorialsActivity::class.java.name, next.component!!.className)
        // The sign-in server's account for SAM must hold the entered names and phone, which shows
        // that the profile update reached it.
        assertEquals(listOf("Samuel", "Roy", "8195550142"), signInServer.account(SAM).let { listOf(it["firstName"], it["lastName"], it["phone"]) })
        // Registration also created a pooler, and its id must be the authenticated one.
        val pooler = SplashActivity.startPooler!!
        assertEquals("Samuel", pooler.firstName)
        assertEquals(pooler.id, DataManager.getInstance().authenticatedPoolerId)
    }

    @Test
    fun j4_tutorialPagesThroughTheConfiguredStepsAndItsButtonGoesOn() {
        val tutorial = start<TutorialsActivity>(signIn(MARIE, "Poolside#2024"))
        // The steps come from the application settings, so the loop follows however many steps the
        // configuration defines.
        val steps = DataManager.getInstance().applicationSettings.tutorial
        val pager = tutorial.findViewById<ViewPager>(R.id.pager)
        val button = tutorial.findViewById<Button>(R.id.btDraft)
        steps.forEachIndexed { page, step ->
            assertEquals(page, pager.currentItem)
            // The button is shown only on the last page; with three steps, only on page 2.
            assertEquals(page == steps.lastIndex, button.isShown)
            // Each page's view is taken from the adapter's fragment for that page.
            val view = (pager.adapter as TutorialsActivity.PagerAdapter).getFragment(page).view!!
            assertEquals(step.title, view.findViewById<TextView>(R.id.tvTitleDescription).text.toString())
            assertEquals(step.description, view.findViewById<TextView>(R.id.tvDescription).text.toString())
            // The right arrow is tapped on every page except the last. The looper is then run so
            // the pager has moved before the next round checks currentItem.
            if (page < steps.lastIndex) {
                view.findViewById<View>(R.id.ivRightArrow).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // On the last page the button marks the tutorials as seen and opens MainActivity.
        click(tutorial, R.id.btDraft)

        assertTrue(DataManager.getInstance().isUserSeeTutorials)
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }

    @Test
    fun j29_logoutClearsTheSessionAndRestartsAtTheLauncher() {
        val screen = start<TutorialsActivity>(signIn(MARIE, "Poolside#2024"))

        // Logout is called directly on DataManager, and the looper is run so the work it leaves on
        // the main thread happens before the checks.
        DataManager.getInstance().userLogout(true)
        shadowOf(Looper.getMainLooper()).idle()

        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // Comparing the whole flags value requires exactly CLEAR_TASK and NEW_TASK, with no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        assertTrue(screen.isFinishing)
        assertFalse(um.authenticationUseCase.isAuthenticated())
        assertNull(DataManager.getInstance().userSecurityToken)
        assertNull(DataManager.getInstance().userUmId)
        // After logout, -1 is read back as the authenticated pooler id.
        assertEquals(-1, DataManager.getInstance().authenticatedPoolerId)
    }
}
