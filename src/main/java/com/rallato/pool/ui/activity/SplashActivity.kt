/*
 * Runs the app's start as a chain of steps, each started from the success of the one before it:
 * onCreate records any link to open later and fetches the configuration. The splash transition's
 * end runs the expiry check, which is followed by the pool download, then the signed-in pooler
 * download, and finally the next screen of the starting flow. A failed step shows a dialog that
 * retries that same step. The companion's startPooler and pendingUrl are static, so they outlive
 * this activity and are read by nextStartingFlowScreen when other screens of the flow call it.
 */
package com.rallato.pool.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageNavigationDelegate
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModel
import com.evtara.media.sdk.viewmodel.splash.SponsoredSplashPageViewModelController
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.streams.reactive.filter
import com.rallato.pool.ApplicationManager
import com.rallato.pool.LogU
import com.rallato.pool.R
import com.rallato.pool.databinding.SplashActivityBinding
import com.rallato.pool.model.ApiRequest
import com.rallato.pool.model.DataManager
import com.rallato.pool.model.`object`.AlertNotification
import com.rallato.pool.model.`object`.TutorialContainer
import com.rallato.pool.model.`object`.pool.Pool
import com.rallato.pool.model.`object`.pooler.Pooler
import com.rallato.pool.model.api.PoolAPI
import com.rallato.pool.model.api.PoolerAPI
import com.rallato.pool.ui.deeplinks.handleNewIntentNavigation
import com.rallato.pool.utils.AppExpirationUtils
import com.rallato.pool.utils.GPNotificationManager
import com.rallato.pool.utils.observeFirst

/**
 * Launcher: fetches the configuration, plays the sponsored splash, runs the expiry check, then
 * downloads the pool and the signed-in pooler and opens the next screen of the starting flow.
 */
class SplashActivity : BaseViewModelActivity<SponsoredSplashPageNavigationDelegate, SponsoredSplashPageViewModel>(),
    SponsoredSplashPageNavigationDelegate,
    AppExpirationUtils.ExpirationAlertDialogFragment.ExpirationAlertInterface {

    companion object {
        private val TAG = SplashActivity::class.java.simpleName
        private const val EXTRA_ALERT_NOTIFICATION = "alert_notification"

        /**
         * The pooler of the signed-in user, handed over by the screen that obtained it; null when
         * the user has no pooler yet.
         */
        @JvmField
        var startPooler: Pooler? = null

        /**
         * A deep link (or a notification's destination) to open once the main screen is reached.
         */
        private var pendingUrl: String? = null

        /**
         * The notification travels as a serializable extra under EXTRA_ALERT_NOTIFICATION, and
         * onCreate reads it back from there.
         */
        @JvmStatic
        fun newIntent(context: Context, alertNotification: AlertNotification): Intent {
            return Intent(context, SplashActivity::class.java).putExtra(EXTRA_ALERT_NOTIFICATION, alertNotification)
        }

        /**
         * Opens the next screen of the starting flow: login, registration, tutorial, roster
         * creation, then the main screen. Callers finish themselves.
         */
        @JvmStatic
        fun nextStartingFlowScreen(activity: Activity) {
            val dataManager = DataManager.getInstance()
            val pooler = startPooler
            // The checks run in order, and the first match wins: no pooler and no token leads to
            // login; no pooler but a token leads to registration; a pooler whose tutorials are
            // unseen leads to the tutorial; a pooler in CREATION mode leads to PoolActivity;
            // otherwise no intent is built.
            val intent = when {
                pooler == null && dataManager.userSecurityToken == null -> Intent(activity, LoginActivity::class.java)
                pooler == null -> PoolerRegistrationActivity.newIntent(activity)
                !dataManager.isUserSeeTutorials -> TutorialsActivity.newIntent(activity, dataManager.applicationSettings.tutorial.map {
                    TutorialContainer(it.imageUrl, it.title, it.description)
                })
                pooler.rosterMode == Pooler.Mode.CREATION -> PoolActivity.newIntent(activity, -1, true)
                else -> null
            }
            // An intermediate screen returns here and leaves pendingUrl in place, so the link is
            // still used when a later call reaches the end of the flow.
            if (intent != null) {
                activity.startActivity(intent)
                return
            }
            // pendingUrl is cleared before the link is used, so a link is handled only once.
            val url = pendingUrl
            pendingUrl = null
            if (url != null) {
                activity.handleNewIntentNavigation(url)
            } else {
                activity.startActivity(MainActivity.newIntent(activity))
            }
        }

        /**
         * The deep link that leads to what a push notification is about; null when none does.
         */
        private fun deeplinkOf(notification: AlertNotification): String? = when (notification.type) {
            // The injury link is built with Uri.Builder, so free-text values such as the comment
            // are percent-encoded.
            AlertNotification.NotificationType.INJURY -> Uri.Builder().scheme("rdspool").authority("injury")
                .appendQueryParameter("performerId", notification.performerId?.toString())
                .appendQueryParameter("categoryId", notification.categoryId?.toString())
                .appendQueryParameter("injuryDate", notification.injuryDate)
                .appendQueryParameter("injuryType", notification.injuryType)
                .appendQueryParameter("comment", notification.comment).build().toString()
            AlertNotification.NotificationType.GROUP_INVITATION_ACCEPTED -> "rdspool://group/detail?groupId=${notification.groupId}"
            AlertNotification.NotificationType.NEW_INVITATION -> "rdspool://group/admin?groupId=${notification.groupId}"
            AlertNotification.NotificationType.NEW_EXCHANGE_PERIOD, AlertNotification.NotificationType.END_EXCHANGE_PERIOD -> "rdspool://pool"
            // A notification without a type leads to no link, so the flow ends on the main screen.
            null -> null
        }
    }

    public override val binding: SplashActivityBinding by lazy {
        SplashActivityBinding.inflate(layoutInflater)
    }

    public override val viewModelController by lazy {
        getViewModelController(SponsoredSplashPageViewModelController::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GPNotificationManager.setupNotificationChannel(this)
        // The launching intent's URL takes precedence over a notification extra; as? yields null
        // when the extra is absent or of another type. pendingUrl is overwritten on each creation.
        pendingUrl = intent.data?.toString()
            ?: (intent.getSerializableExtra(EXTRA_ALERT_NOTIFICATION) as? AlertNotification)?.let { deeplinkOf(it) }
        fetchConfiguration()
    }

    private fun fetchConfiguration() {
        val configurationUseCase = (applicationContext as ApplicationManager).serviceLocator.configurationUseCase
        // Pending states are filtered out, so the callback gets the Data state or a non-pending
        // failure state.
        configurationUseCase.fetchConfiguration().filter { it !is DataState.Pending }.observeFirst(this) { state ->
            if (state is DataState.Data) {
                val configuration = state.value
                // The configuration is stored in the use case, in DataManager and in the
                // application context, so code that reads any one of them sees it.
                configurationUseCase.setConfiguration(configuration)
                DataManager.getInstance().configuration = configuration
                ApplicationManager.applicationContext.configuration = configuration
                animateSplashScreen()
            } else {
                // Any state other than Data is logged, with the cause attached only for a
                // DataState.Error and otherwise null.
                LogU.e(TAG, Exception("FAIL get configuration", (state as? DataState.Error)?.error))
                showDownloadError { fetchConfiguration() }
            }
        }
    }

    fun onSplashScreenTransitionComplete() {
        val expirations = DataManager.getInstance().applicationSettings.expirations
        // The dialog's static callback is set to this activity before the check, so that the
        // dialog can reach continueStartApplication.
        AppExpirationUtils.ExpirationAlertDialogFragment.expirationAlertInterface = this
        val isExpired = AppExpirationUtils.checkAppIsExpiredOrANewVersionIsAvailable(
            this,
            supportFragmentManager,
            expirations.expirationMinAppVersionAndroid,
            expirations.expirationMessage,
            expirations.warningMinAppVersionAndroid,
            expirations.warningMessage,
            expirations.storeUrlAndroid
        )
        // The start ends here when the app is expired: its dialog only leads to the store.
        if (!isExpired) {
            continueStartApplication()
        }
    }

    override fun continueStartApplication() {
        val started = PoolAPI.getPoolInformation(this, object : ApiRequest.Callback<Pool> {
            override fun error(e: java.lang.Exception) {
                showDownloadError { continueStartApplication() }
            }

            override fun success(pool: Pool?) {
                // A null pool is stored as it is, and the safe calls then set imgUrls to null.
                DataManager.getInstance().currentPool = pool
                DataManager.getInstance().imgUrls = pool?.metaData?.imgUrls
                downloadStartPooler()
            }
        }, false)
        // A request that could not be sent gets the same retry dialog as a request that failed.
        if (!started) {
            showDownloadError { continueStartApplication() }
        }
    }

    /**
     * The pooler is downloaded again on every start, so a roster saved since it was handed over
     * is taken into account.
     */
    private fun downloadStartPooler() {
        val poolerId = DataManager.getInstance().authenticatedPoolerId
        // With no authenticated pooler (an id of 0 or less), the download is skipped and
        // startPooler is cleared, so the flow goes to login or registration.
        if (poolerId <= 0) {
            startPooler = null
            openNextScreen()
            return
        }
        val started = PoolerAPI.getPooler(this, object : ApiRequest.Callback<Pooler> {
            override fun error(e: java.lang.Exception) {
                showDownloadError { downloadStartPooler() }
            }

            override fun success(pooler: Pooler?) {
                // A null result leaves startPooler null, which the flow treats as a user with no
                // pooler.
                startPooler = pooler
                openNextScreen()
            }
        }, poolerId)
        if (!started) {
            showDownloadError { downloadStartPooler() }
        }
    }

    private fun openNextScreen() {
        nextStartingFlowScreen(this)
        // nextStartingFlowScreen only starts the next activity, so finish is needed here to remove
        // the splash from the back stack.
        finish()
    }

    private fun showDownloadError(retry: () -> Unit) {
        // Once the activity is finishing, no dialog appears and the step is not retried.
        if (isFinishing) return
        // The dialog cannot be cancelled, so the only way out is OK, which runs the failed step
        // again; repeated failures show the dialog again.
        AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.message_download_error)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> retry() }
            .show()
    }

    /**
     * External links requested by the sponsored splash open in whichever app handles an
     * ACTION_VIEW intent.
     */
    override fun navigateToExternalWeb(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
