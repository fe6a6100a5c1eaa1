/*
 * The same Duration conversions as the Int extensions, for Long values.
 */
package com.evtara.media.um.extensions

import kotlin.time.Duration

val Long.milliseconds: Duration get() = Duration.milliseconds(this)
val Long.seconds: Duration get() = Duration.seconds(this)
