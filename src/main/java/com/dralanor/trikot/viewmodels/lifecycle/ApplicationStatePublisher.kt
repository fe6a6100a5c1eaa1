/*
 * Publishes the process's foreground state through a behavior subject, seeded from the current
 * lifecycle on first subscription and then updated by a process lifecycle observer.
 */
package com.dralanor.trikot.viewmodels.lifecycle

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dralanor.trikot.streams.reactive.BehaviorSubjectImpl
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * The process state, FOREGROUND from start to stop: each subscriber gets the current state, then
 * every change. The process lifecycle is observed from the first subscription on.
 */
class ApplicationStatePublisher : Publisher<ApplicationState> {
    private val subject: BehaviorSubjectImpl<ApplicationState> = object : BehaviorSubjectImpl<ApplicationState>() {
        private var observing = false

        override fun onFirstSubscription() {
            // The flag keeps a later first subscription from seeding again or adding the observer
            // twice.
            if (observing) return
            observing = true
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            // Example: subscribing while the process is only CREATED seeds BACKGROUND; onStart
            // later moves it to FOREGROUND.
            value = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) ApplicationState.FOREGROUND else ApplicationState.BACKGROUND
            // Posted to the main thread, where lifecycle observers must be added, since the
            // subscription may come from another thread.
            Handler(Looper.getMainLooper()).post { lifecycle.addObserver(observer) }
        }
    }

    private val observer: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            subject.value = ApplicationState.FOREGROUND
        }

        override fun onStop(owner: LifecycleOwner) {
            subject.value = ApplicationState.BACKGROUND
        }
    }

    override fun subscribe(s: Subscriber<in ApplicationState>) = subject.subscribe(s)
}
