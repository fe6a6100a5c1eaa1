/*
 * Int properties that turn a number into a kotlin.time Duration, so 5.seconds or 2.days read
 * naturally.
 */
package com.evtara.media.um.extensions

import kotlin.time.Duration

val Int.milliseconds: Duration get() = Duration.milliseconds(this)
val Int.seconds: Duration get() = Duration.seconds(this)
val Int.minutes: Duration get() = Duration.minutes(this)
val Int.hours: Duration get() = Duration.hours(this)
val Int.days: Duration get() = Duration.days(this)
