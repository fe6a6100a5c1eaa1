package com.dralanor.trikot.streams.reactive.backoff

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import kotlin.time.Duration

/**
 * Delays grow from [baseDuration] by [multiplier] at each call, up to [maximumBackoff]; after
 * [maximumRetries] calls there is none left until [reset].
 */
class ExponentialBackoffPolicy(
    private val baseDuration: Duration,
    private val maximumRetries: Int,
    private val maximumBackoff: Duration,
    private val multiplier: Double
) {
    private val retries = AtomicInteger(0)

    fun nextBackoff(): Backoff {
        val retry = retries.getAndIncrement()
        if (retry >= maximumRetries) return Backoff.Max
        return Backoff.Next(minOf(baseDuration * multiplier.pow(retry), maximumBackoff))
    }

    fun reset() {
        retries.set(0)
    }
}
