package com.evtara.media.um.environment

import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days
import com.soywiz.klock.minutes

/**
 * The Int factories the environments call; klock 2.x keeps these only in an internal form.
 */
internal fun TimeSpan.Companion.fromMinutes(value: Int): TimeSpan = value.minutes
internal fun TimeSpan.Companion.fromDays(value: Int): TimeSpan = value.days
