/*
 * Drives the sign-in flows end to end under Robolectric. The login, reset, web registration and
 * consolidation screens are built as real activities, then filled in and clicked through small
 * helpers. Each outcome is checked on screen, in the use cases of the service locator, and in the
 * records the SignInServer keeps. Every step follows the same order: act, idle the main looper so
 * posted work runs, then poll with await until the answer shows up. restart rebuilds the locator
 * to show what a fresh start keeps.
 */
package com.evtara.media.um

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.subscribe
import com.evtara.media.um.accountconsolidation.AccountConsolidationConfirmationActivity
import com.evtara.media.um.android.R
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.bootstrap.UmBootstrapper
import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.common.UmAndroidBootStrap
import com.evtara.media.um.dtc.DTCLoginActivity
import com.evtara.media.um.dtc.DTCWebRegisterActivity
import com.evtara.media.um.dtc.login.DTCLoginOptions
import com.evtara.media.um.environment.UmEnvironmentDev
import com.evtara.media.um.model.LoginCredentials
import com.evtara.media.um.model.Token
import com.evtara.media.um.stub.SignInServer
import com.evtara.media.um.utils.SubscriptionJavascriptInterface
import com.google.android.material.textfield.TextInputLayout
import com.rallato.pool.AnalyticsTracker
import com.rallato.pool.AndroidColorResourceProvider
import java.net.URI
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.atomic.AtomicReference
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.reactivestreams.Publisher
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The sign-in jobs through the module's screens and use cases, against the sign-in stand-in;
 * the application (ApplicationManager) boots the module, pointed at it by the um.base.url setting.
 */
@RunWith(RobolectricTestRunner::class)
class UmJobsTest {
    /**
     * One server object for the whole class, started once before the first test and stopped once
     * after the last.
     */
    companion object {
        private const val MARIE = "marie.tremblay@example.com"
        private const val LUC = "luc.gagnon@example.com"
        private const val SAM = "sam.roy@example.com"
        private lateinit var server: SignInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = SignInServer(0)
            server.start()
            // Set once the server is running and before any test, so it is already in place when
            // Robolectric creates each test's application and that application boots the module.
            System.setProperty(SignInServer.BASE_URL_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value: every use reads UmApp.instance again, so after restart() the
     * tests reach the freshly built locator rather than the one from boot.
     */
    private val um get() = UmApp.instance.umServiceLocator

    /**
     * A new start of the module, as a development build of ApplicationManager.onCreate boots it
     * (the application has booted it once already, from the um.base.url setting).
     */
    private fun restart() {
        UmApp.initialize(
            UmBootstrapper.createUmServiceLocator(
                UmAndroidBootStrap(app, UmBrand.GRAND_POOL, UmEnvironmentDev(), AnalyticsTracker()),
                AndroidColorResourceProvider(app)
            )
        )
    }

    @Test
    fun signInWithEmailAndPassword() {
        val login = startLogin()
        val error = login.findViewById<TextView>(R.id.error_label)
        type(login, R.id.login_dtc_email_input, MARIE)
        click(login, R.id.login_dtc_sign_in_button) // no password: the screen's check keeps it from the server (a 400)
        // An absence cannot be polled for, so any answer gets a fixed 500 ms to arrive. The posted
        // work then runs once before the check that neither an error nor a closing screen
        // appeared.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(error.isShown || login.isFinishing)

        // One digit off the password that succeeds below ("Poolside#2024"), so the server refuses
        // it: the screen must show a non-empty error while nothing is signed in.
        type(login, R.id.login_dtc_password, "Poolside#2023")
        click(login, R.id.login_dtc_sign_in_button)
        await("the password error") { error.takeIf { it.isShown && it.text.isNotEmpty() } }
        assertFalse(um.authenticationUseCase.isAuthenticated())

        // Same account, right password; submit returns only once the screen is finishing.
        submit(login, MARIE, "Poolside#2024")
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The token in memory must carry the account id the server holds for that e-mail, not just
        // any value.
        assertEquals(server.account(MARIE)["accountId"], (um.authenticationUseCase.currentToken as Token.Value).accountId)
        // The e-mail is also kept in secure storage under this key.
        assertEquals(MARIE, um.secureStorage.getString("um_user_email_key"))
        restart() // the token was stored: a new start is still signed in
        assertTrue(um.authenticationUseCase.isAuthenticated())
    }

    @Test
    fun forgotPasswordSendsTheRecoveryEmail() {
        val login = startLogin()
        // Typed on the login screen first, so the reset screen must open with the same address
        // already in its field.
        type(login, R.id.login_dtc_email_input, MARIE)
        click(login, R.id.forgot_password)
        val reset = next(login)
        assertEquals(MARIE, reset.findViewById<TextInputLayout>(R.id.dtc_reset_password_email).editText!!.text.toString())
        click(reset, R.id.dtc_reset_password_primary_button)
        // The reset only counts once the server's outbox holds a message addressed to that
        // account; await polls until it does.
        await("the recovery e-mail") { server.outbox().find { it["to"] == MARIE } }
    }

    @Test
    fun webRegistrationSignsTheNewUserIn() {
        val login = startLogin()
        click(login, R.id.subscribe_text)
        val web = next(login) as DTCWebRegisterActivity
        val webView = web.findViewById<WebView>(R.id.webview)
        val page = shadowOf(webView).lastLoadedUrl
        // The WebView must have loaded the server's subscription page, with a query string, under
        // the published base URL; the URL itself is the failure message.
        assertTrue(page, page.startsWith(server.baseUrl() + "login/dtc/subscription?"))

        // The page's form, as the user fills it in; the stand-in's WebView runs no script.
        val created = java.net.http.HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(page))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("email=new.pooler%40example.com&password=Rink-Rat42")).build(),
            HttpResponse.BodyHandlers.ofString()
        ).body()
        // The reply to the form carries the magic link in a data-magic-link attribute, and a
        // missing match makes !! fail the test right there. The link then goes to the page's
        // Android JavaScript interface, as the page's script would hand it over.
        val magicLink = Regex("data-magic-link=\"([^\"]+)\"").find(created)!!.groupValues[1]
        (shadowOf(webView).getJavascriptInterface("Android") as SubscriptionJavascriptInterface).onSubscriptionComplete(magicLink)
        // The safe cast yields null until a Token.Value is current, which keeps await polling.
        await("the new user's token") { (um.authenticationUseCase.currentToken as? Token.Value) }
        assertEquals(server.account("new.pooler@example.com")["accountId"], (um.authenticationUseCase.currentToken as Token.Value).accountId)

        // Reporting the checkServices page as finished is what must close the screen, with
        // RESULT_OK.
        shadowOf(webView).webViewClient.onPageFinished(webView, server.baseUrl() + "login/dtc/checkServices")
        await("the screen to close") { web.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
    }

    @Test
    fun accountConsolidationSetsANewPasswordThenSignsIn() {
        // This account's sign-in does not end on a token. The login screen closes and starts the
        // consolidation screen, which next builds from the started intent.
        val login = submit(startLogin(), LUC, "hockey99")
        val consolidation = next(login)
        type(consolidation, R.id.password_input, "Blue-Line88")
        type(consolidation, R.id.confirm_password_input, "Blue-Line88")
        click(consolidation, R.id.create_button)
        // nextStartedActivity stays null until the new password is accepted and the confirmation
        // screen is started.
        val confirmation = await("the confirmation screen") { shadowOf(consolidation).nextStartedActivity }
        assertEquals(AccountConsolidationConfirmationActivity::class.java.name, confirmation.component!!.className)
        // The server has switched the account to ACTIVE, and the client is signed in.
        assertEquals("ACTIVE", server.account(LUC)["status"])
        assertTrue(um.authenticationUseCase.isAuthenticated())
    }

    @Test
    fun a401RefreshesOnceAndARefusedRefreshSignsOut() {
        signIn(MARIE, "Poolside#2024")
        val first = (um.authenticationUseCase.currentToken as Token.Value).refreshToken
        // With the access token expired, the update first meets a 401. It can still end in Data
        // only if the client refreshes and retries, after which the refresh token differs from the
        // one saved above.
        server.expireAccessTokens(MARIE)
        assertTrue(settled(um.updateUserInfoUseCase.updateUser("Marie", "Tremblay", "514-555-0101")) is DataState.Data)
        assertNotEquals(first, (um.authenticationUseCase.currentToken as Token.Value).refreshToken)

        // With the sessions ended, the refresh itself is refused: the update ends in Error and the
        // client is left signed out.
        server.endSessions(MARIE)
        assertTrue(settled(um.updateUserInfoUseCase.updateUser("Marie", "Tremblay", "514-555-0101")) is DataState.Error)
        assertFalse(um.authenticationUseCase.isAuthenticated())
    }

    @Test
    fun logout() {
        signIn(SAM, "Draft-Day7")
        um.authenticationUseCase.logout()
        assertFalse(um.authenticationUseCase.isAuthenticated())
        // A new start shows the logout also cleared what storage holds, not only the in-memory
        // token.
        restart()
        assertFalse(um.authenticationUseCase.isAuthenticated())
    }

    @Test
    fun profileUpdateReachesTheServer() {
        signIn(SAM, "Draft-Day7")
        assertTrue(settled(um.updateUserInfoUseCase.updateUser("Samuel", "Roy-Côté", "819-555-0142")) is DataState.Data)
        val account = server.account(SAM)
        // The phone typed as "819-555-0142" is recorded as "8195550142" with its dashes gone,
        // while the accented last name arrives unchanged.
        assertEquals(listOf("Samuel", "Roy-Côté", "8195550142"), listOf(account["firstName"], account["lastName"], account["phone"]))
    }

    /** What DTCLoginActivity's sign-in button runs (the first job goes through the screen itself). */
    private fun signIn(email: String, password: String) =
        assertTrue(settled(um.dtcLoginUseCase.loginAndGetNextScreen(LoginCredentials(email, password), false)) is DataState.Data)

    /** The login screen as the app's LoginActivity opens it. */
    private fun startLogin(): DTCLoginActivity = Robolectric.buildActivity(
        DTCLoginActivity::class.java,
        DTCLoginActivity.intent(app, listOf(DTCLoginOptions.FORCE_PORTRAIT, DTCLoginOptions.SUBSCRIBE_TEXT))
    ).setup().get()

    /**
     * Fills both fields, clicks, and returns the same activity once it is finishing; a login that
     * never closes fails at await's timeout.
     */
    private fun submit(login: DTCLoginActivity, email: String, password: String): DTCLoginActivity {
        type(login, R.id.login_dtc_email_input, email)
        type(login, R.id.login_dtc_password, password)
        click(login, R.id.login_dtc_sign_in_button)
        return await("the login screen to close") { login.takeIf { it.isFinishing } }
    }

    /**
     * nextStartedActivity hands over a started intent and consumes it; a null intent fails on the
     * component. The named class is built with that intent and taken through setup (create, start,
     * resume, visible).
     */
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The text goes through the layout's EditText, and the idle runs whatever the change posted
     * before the next step.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextInputLayout>(id).editText!!.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idles once so the click's immediate work runs; anything waiting on the network still needs
     * await.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Skips pending states and keeps the first settled one, Data or Error. The callback may run on
     * another thread, hence the AtomicReference that await polls.
     */
    private fun <T> settled(publisher: Publisher<DataState<T, Throwable>>): DataState<T, Throwable> {
        val result = AtomicReference<DataState<T, Throwable>>()
        publisher.filter { !it.isPending() }.first().subscribe(CancellableManager()) { result.set(it) }
        return await("an answer") { result.get() }
    }

    /** Answers arrive on OkHttp threads, then on the main looper. */
    private fun <T> await(what: String, probe: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("Timed out waiting for $what")
    }
}
