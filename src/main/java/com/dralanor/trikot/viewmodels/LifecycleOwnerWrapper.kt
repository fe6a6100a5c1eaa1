package com.dralanor.trikot.viewmodels

import androidx.lifecycle.LifecycleOwner

/**
 * Carries the lifecycle owner as a data-binding variable.
 */
class LifecycleOwnerWrapper(val lifecycleOwner: LifecycleOwner)
