package com.rallato.pool.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.evtara.media.um.android.R
import com.evtara.media.um.dtc.DTCLoginActivity
import com.google.android.material.textfield.TextInputLayout
import com.rallato.pool.ApplicationManager
import com.rallato.pool.model.ApiRequest
import com.rallato.pool.model.DataManager
import com.rallato.pool.model.`object`.OAuthRequest
import com.rallato.pool.model.`object`.SecurityTokens
import com.rallato.pool.model.`object`.pool.Pool
import com.rallato.pool.model.`object`.pooler.Pooler
import com.rallato.pool.model.api.PoolAPI
import com.rallato.pool.model.api.PoolerAPI
import com.rallato.pool.model.api.SecurityAPI
import com.rallato.pool.sdk.factories.JsonParserFactory
import com.rallato.pool.sdk.model.configuration.Configuration
import com.rallato.pool.ui.activity.LoginActivity
import com.rallato.pool.stub.PoolServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The state the launcher and the sign-in screens leave behind, reached as they reach it. */
object JobState {
    const val MARIE = "marie.tremblay@example.com"
    const val MARIE_ACCOUNT = "0c9b6a52-5d3e-4f0b-9a57-3f1f2d8e7a11"
    const val SAM = "sam.roy@example.com"

    private val app get() = ApplicationManager.applicationContext

    /**
     * The pool stand-in on the port the configuration names; the builds of other worktrees on this
     * machine may hold that port for a while.
     */
    fun poolServer(): PoolServer {
        repeat(1200) {
            try {
                return PoolServer.start()
            } catch (taken: BindException) {
                Thread.sleep(100)
            }
        }
        return PoolServer.start()
    }

    /** The pool stand-in gone: until closed, its port answers every connection by closing it. */
    fun poolBackEndDown(server: PoolServer): ServerSocket {
        server.stop()
        val port = URI(DataManager.getInstance().getDataSourceById("oauth")!!.url).port
        val down = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", port)) }
        thread(isDaemon = true) { runCatching { while (true) down.accept().close() } }
        return down
    }

    /** What SplashActivity does with the development configuration and the pool before the next screen. */
    fun launched() {
        val text = app.assets.open("config-staging.json").use { String(it.readBytes()) }
        val configuration = JsonParserFactory.default.decodeFromString(Configuration.serializer(), text)
        app.serviceLocator.configurationUseCase.setConfiguration(configuration)
        DataManager.getInstance().setConfiguration(configuration)
        app.setConfiguration(configuration)
        val pool = call<Pool> { PoolAPI.getPoolInformation(app, it, false) }
        DataManager.getInstance().currentPool = pool
        DataManager.getInstance().imgUrls = pool.metaData.imgUrls
    }

    /** What LoginActivity leaves for Marie (pool tokens, her pooler) without its sign-in screen. */
    fun poolerSignedIn(): Pooler {
        DataManager.getInstance().userUmId = MARIE_ACCOUNT
        call<SecurityTokens> { SecurityAPI.getTokens(app, it, OAuthRequest("http://www.gigya.com/", ApplicationManager.SECURITY_TOKEN_CLIENT_ID, MARIE_ACCOUNT, "${System.currentTimeMillis() / 1000}")) }
        return call { PoolerAPI.getPoolerWithUID(app, it) }
    }

    /** LoginActivity for a user not signed in: its sign-in screen, filled in, then the screen it opens next. */
    fun signIn(email: String, password: String): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val request = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).nextStartedActivity // the same start, as the plain list records it
        val dtc = Robolectric.buildActivity(DTCLoginActivity::class.java, request.intent).setup().get()
        dtc.findViewById<TextInputLayout>(R.id.login_dtc_email_input).editText!!.setText(email)
        dtc.findViewById<TextInputLayout>(R.id.login_dtc_password).editText!!.setText(password)
        click(dtc, R.id.login_dtc_sign_in_button)
        await("the sign-in screen to close") { dtc.takeIf { it.isFinishing } }
        shadowOf(login).receiveResult(request.intent, shadowOf(dtc).resultCode, shadowOf(dtc).resultIntent)
        return await("the screen after login") { shadowOf(login).nextStartedActivity }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers arrive on network threads, then on the main looper. */
    fun <T> await(what: String, probe: () -> T?): T {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> call(start: (ApiRequest.Callback<T>) -> Boolean): T {
        var outcome: Any? = null
        assertTrue(start(object : ApiRequest.Callback<T> {
            override fun success(result: T) { outcome = arrayOf<Any?>(result) }
            override fun error(exception: Exception?) { outcome = exception ?: Exception("no answer") }
        }))
        val done = await("an answer") { outcome }
        if (done is Exception) throw AssertionError("call failed", done)
        return (done as Array<Any?>)[0] as T
    }
}
