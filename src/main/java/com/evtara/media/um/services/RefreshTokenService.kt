/*
 * Keeps an access token fresh by scheduling a refresh shortly before it expires, but only while
 * the application is in the foreground. Application-state changes are combined with the
 * repository's token stream, and each pair first cancels pending timers and requests, then
 * schedules a timer or refreshes at once. A timer callback or an overdue token leads to a refresh
 * request, whose result either reschedules from the new token, retries with exponential backoff,
 * or clears the stored data. Timers and requests hang off one shared cancellable manager that is
 * swapped out whenever they must be dropped.
 */
package com.evtara.media.um.services

import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.extensions.milliseconds
import com.evtara.media.um.extensions.minutes
import com.evtara.media.um.extensions.seconds
import com.evtara.media.um.model.Token
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.repository.TokenRepository
import com.evtara.media.um.usecase.UmErrorUseCase
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.foundation.concurrent.AtomicReference
import com.dralanor.trikot.foundation.date.Date
import com.dralanor.trikot.foundation.timers.TimerFactory
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.cancellable.CancellableManagerProvider
import com.dralanor.trikot.streams.reactive.distinctUntilChanged
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.map
import com.dralanor.trikot.streams.reactive.subscribe
import com.dralanor.trikot.streams.reactive.switchMap
import com.dralanor.trikot.streams.reactive.backoff.Backoff
import com.dralanor.trikot.streams.reactive.backoff.ExponentialBackoffPolicy
import com.dralanor.trikot.viewmodels.lifecycle.ApplicationState
import com.dralanor.trikot.viewmodels.lifecycle.ApplicationStatePublisher
import kotlin.time.Duration
import org.reactivestreams.Publisher

class RefreshTokenService(
    private val timerFactory: TimerFactory,
    private val tokenRepository: TokenRepository,
    private val errorUseCase: UmErrorUseCase,
    applicationStatePublisher: Publisher<ApplicationState> = ApplicationStatePublisher(),
    private val configurationRepository: ConfigurationRepository
) {
    companion object {
        const val DEFAULT_REFRESH_REMAINING_TIME_RATIO = 1 / 10.0 // 10% remaining time
    }

    // Cancellable used to cancel timers and requests when necessary.
    private val cancellableManagerProvider = CancellableManagerProvider()

    /**
     * Holds the manager that current timers and the refresh request register with; replacing it
     * through the provider cancels all of them together.
     */
    private val cancellableManager = AtomicReference(cancellableManagerProvider.cancelPreviousAndCreate())

    /**
     * Last application state seen, read after a successful refresh to decide whether to schedule
     * the next one; null until the first state arrives.
     */
    private val currentApplicationState: AtomicReference<ApplicationState?> = AtomicReference(null)
    /**
     * True while a refresh request is in flight, so that state or token changes neither cancel it
     * nor start a second one.
     */
    private val refreshInProgress = AtomicReference(false)

    /**
     * Retry spacing for retryable refresh errors: starts at one second, multiplies by 2, is capped
     * at one minute and allows at most 20 retries.
     */
    private val backoffPolicy: ExponentialBackoffPolicy =
        ExponentialBackoffPolicy(
            baseDuration = 1.seconds,
            maximumRetries = 20,
            maximumBackoff = 1.minutes,
            multiplier = 2.0
        )

    init {
        // Ignore repeated identical application states
        applicationStatePublisher.distinctUntilChanged().switchMap { state ->
            tokenRepository.token.map { Pair(state, it) }
        }.subscribe(
            CancellableManager()
        ) { (applicationState, token) ->
            currentApplicationState.setOrThrow(currentApplicationState.value, applicationState)
            // Runs before scheduling so that a timer from a previous token or state never survives
            // next to the new one.
            cancelTimersAndRequestsIfNeeded(applicationState, refreshInProgress.value)
            scheduleOrRefreshIfNeeded(token, applicationState, refreshInProgress.value)
        }
    }

    /**
     * For example, an expiresIn of 60 minutes with a ratio of 0.1 gives 60 − 6 = 54 minutes.
     */
    private fun getExpiresInWithRatio(value: Token.Value): Duration {
        return value.expiresIn - value.expiresIn * configurationRepository.configuration.refreshTimeRemainingRatio
    }

    private fun getRefreshDelayFromNow(value: Token.Value): Duration {
        // Creation time minus now, which is negative for a token created in the past: 10 minutes
        // ago gives −10 minutes.
        val createdDate = (value.createdDate - Date.now.epoch).milliseconds
        val expiresInRatioDuration = getExpiresInWithRatio(value)
        // With the numbers above, −10 + 54 = 44 minutes until the refresh; zero or negative means
        // the window has already been reached.
        return createdDate + expiresInRatioDuration
    }

    private fun getCurrentTokenValue(): Token.Value? {
        return tokenRepository.currentToken as? Token.Value
    }

    private fun scheduleTimer(duration: Duration) {
        val timer =
            timerFactory.single(duration) {
                // Reads the repository's token when the timer fires, not the one it was scheduled
                // for, so a token replaced in the meantime is the one refreshed.
                getCurrentTokenValue()?.let { refreshToken(it) }
            }
        // Registering here lets cancelTimersAndRequests stop this timer.
        cancellableManager.value.add { timer.cancel() }
    }

    private fun cancelTimersAndRequestsIfNeeded(
        applicationState: ApplicationState,
        refreshInProgress: Boolean
    ) {
        // In the foreground with a refresh in flight, nothing is cancelled, so the running request
        // can finish.
        if (applicationState == ApplicationState.BACKGROUND || !refreshInProgress) {
            cancelTimersAndRequests()
            // Clears the flag only if it still holds the value this call was given.
            this.refreshInProgress.compareAndSet(refreshInProgress, false)
        }
    }

    private fun cancelTimersAndRequests() {
        cancellableManager.setOrThrow(
            cancellableManager.value,
            cancellableManagerProvider.cancelPreviousAndCreate()
        )
    }

    private fun scheduleOrRefreshIfNeeded(
        token: Token,
        applicationState: ApplicationState,
        refreshInProgress: Boolean
    ) {
        if (applicationState == ApplicationState.FOREGROUND && token is Token.Value && !refreshInProgress) {
            // A new token or foreground entry starts retries from the base duration again.
            backoffPolicy.reset()
            scheduleOrRefresh(token)
        }
    }

    private fun scheduleOrRefresh(tokenValue: Token.Value) {
        val remaining = getRefreshDelayFromNow(tokenValue)
        if (remaining.isPositive()) {
            scheduleTimer(remaining)
        } else {
            refreshToken(tokenValue)
        }
    }

    private fun refreshToken(currentTokenValue: Token.Value) {
        // Rechecked because a backoff timer can call this with a token whose refresh window has
        // not yet come.
        val remaining = getRefreshDelayFromNow(currentTokenValue)
        if (remaining.isPositive()) {
            scheduleTimer(remaining)
        } else {
            refreshInProgress.setOrThrow(refreshInProgress.value, true)
            // Pending states are skipped and only the first settled result is handled; the
            // subscription belongs to the current manager, so a cancellation drops the response.
            tokenRepository.refreshToken()
                .filter { it.isPending().not() }
                .first()
                .subscribe(
                    cancellableManager.value
                ) { dataState ->
                    refreshInProgress.setOrThrow(refreshInProgress.value, false)
                    when (dataState) {
                        is DataState.Error -> {
                            // Once the retries run out, nothing is rescheduled until a new token
                            // or state arrives.
                            if (errorUseCase.mapError(dataState.error).isRetryable()) {
                                when (val nextBackoff = backoffPolicy.nextBackoff()) {
                                    is Backoff.Next -> scheduleTimer(nextBackoff.duration)
                                    is Backoff.Max -> {
                                    } // Max was reached. No more retries
                                }
                            } else {
                                // A non-retryable error removes the stored data instead of
                                // retrying.
                                tokenRepository.clearData()
                            }
                        }

                        is DataState.Data -> {
                            // The refreshed token goes through the same checks as a token from the
                            // stream, so it is scheduled only in the foreground.
                            backoffPolicy.reset()
                            currentApplicationState.value?.let { applicationState ->
                                scheduleOrRefreshIfNeeded(dataState.value, applicationState, refreshInProgress.value)
                            }
                        }

                        is DataState.Pending -> {}
                    }
                }
        }
    }
}

/**
 * Only HTTP 400, 401, 403 and 404 stop retries; every other error is retried.
 */
private fun BellMediaError.isRetryable(): Boolean {
    return when (this) {
        BellMediaError.HTTP_400,
        BellMediaError.HTTP_401,
        BellMediaError.HTTP_403,
        BellMediaError.HTTP_404 -> false

        else -> true
    }
}
