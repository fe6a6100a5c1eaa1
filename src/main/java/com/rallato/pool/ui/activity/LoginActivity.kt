/*
 * Login screen that chains three steps. If the user is not authenticated, it first opens the
 * external login screen. Once the first token value arrives, it stores the account id, requests
 * security tokens, and on success downloads the pooler. A failed step logs out through failLogin
 * and shows an error message. A successful pooler download hands the pooler to SplashActivity and
 * finishes this screen.
 */
package com.rallato.pool.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.evtara.media.um.dtc.DTCLoginActivity
import com.evtara.media.um.dtc.login.DTCLoginOptions
import com.evtara.media.um.model.Token
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.map
import com.rallato.pool.ApplicationManager
import com.rallato.pool.model.ApiRequest
import com.rallato.pool.model.DataManager
import com.rallato.pool.model.api.PoolerAPI
import com.rallato.pool.model.api.SecurityAPI
import com.rallato.pool.model.`object`.OAuthRequest
import com.rallato.pool.model.`object`.SecurityTokens
import com.rallato.pool.model.`object`.pooler.Pooler
import com.rallato.pool.ui.view.MessageView
import com.rallato.pool.utils.extensions.observeFirst

class LoginActivity : BaseActivity() {

    /**
     * On success, moves on to the pooler download. The returned tokens are not read here.
     */
    private val tokensListener: ApiRequest.Callback<SecurityTokens> = object : ApiRequest.Callback<SecurityTokens> {
        override fun error(e: java.lang.Exception) {
            failLogin()
            MessageView.showMessageError(messageView)
        }

        override fun success(securityTokens: SecurityTokens?) {
            // Change layout to no message
            MessageView.hide(messageView)
            startDownloadPoolerFromToken()
        }
    }

    private val poolerListener: ApiRequest.Callback<Pooler> = object : ApiRequest.Callback<Pooler> {
        override fun error(e: java.lang.Exception) {
            failLogin()
            MessageView.showMessageError(messageView)
        }

        // Stores the pooler on SplashActivity before asking it for the next screen, so that screen
        // can read it.
        override fun success(pooler: Pooler?) {
            // Change layout to no message
            MessageView.hide(messageView)
            SplashActivity.startPooler = pooler
            SplashActivity.nextStartingFlowScreen(this@LoginActivity)
            finish()
        }
    }

    /**
     * A result other than RESULT_OK closes this screen. On success nothing happens here, because
     * the token stream drives the next step.
     */
    private val dtcLoginActivityResultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authenticationUseCase = (applicationContext as ApplicationManager).serviceLocator.authenticationUseCase

        if (!authenticationUseCase.isAuthenticated()) {
            dtcLoginActivityResultLauncher.launch(
                DTCLoginActivity.intent(this, listOf(DTCLoginOptions.FORCE_PORTRAIT, DTCLoginOptions.SUBSCRIBE_TEXT))
            )
        }



        // Only a Token.Value passes the filter, and observeFirst handles just the first one. This
        // keeps startDownloadTokens from running again on later emissions.
        authenticationUseCase.token.
        filter { it is Token.Value }.
        map { it as Token.Value }.
            observeFirst(this) { token ->
                DataManager.getInstance().userUmId = token.accountId
                startDownloadTokens()
            }

    }


    private fun startDownloadTokens() {
        // The last argument is the current time in whole seconds; for example, 1700000000123 ms
        // becomes "1700000000". userUmId must already have been set from the token.
        val oAuthRequest = OAuthRequest(
                "http://www.gigya.com/",
                ApplicationManager.SECURITY_TOKEN_CLIENT_ID,
                DataManager.getInstance().userUmId,
                (System.currentTimeMillis() / 1000).toString()
        )

        // A false return means the request was not started, so the error path runs at once without
        // waiting for the callback.
        if (SecurityAPI.getTokens(this, tokensListener, oAuthRequest)) {
            // Change layout to message
            MessageView.showMessageLoading(messageView, false)
        } else {
            failLogin()
            MessageView.showMessageError(messageView)
        }
    }

    private fun startDownloadPoolerFromToken() {
        // Same pattern as token download: a loading message while the request runs, and an
        // immediate failure when it cannot start.
        if (PoolerAPI.getPoolerWithUID(this, poolerListener)) {
            // Change layout to message
            MessageView.showMessageLoading(messageView, false)
        } else {
            failLogin()
            MessageView.showMessageError(messageView)
        }
    }

    private fun failLogin() {
        DataManager.getInstance().userLogout(false)
    }
}
