/*
 * Plays a single MotionLayout transition to its end, reports its progress, and calls a completion
 * callback at most once per call. The callback can be triggered from three places: the listener's
 * onTransitionCompleted, a short delay after progress reaches 1, or a timeout of the transition
 * duration plus a grace period. The local `completed` flag is shared by all three. The optional
 * setConstraints hook runs after the transition is selected and reset, but before the listener is
 * attached and playback starts.
 */
package com.rallato.pool.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionScene
import com.rallato.pool.utils.TransitionListenerAdapter

class BellMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = javaClass.simpleName
        /**
         * Grace period added to both fallbacks; for a 500 ms transition, the outer timeout fires
         * at 750 ms.
         */
        private const val TRANSITION_TIMEOUT_DELAY = 250L // ms
    }

    fun playTransition(
        transitionId: Int,
        onTransitionChange: ((progress: Float) -> Unit)? = null,
        onTransitionCompleted: (() -> Unit)? = null,
        setConstraints: ((transition: MotionScene.Transition) -> Unit)? = null
    ) {
        val transition = getTransition(transitionId)
        // Each call gets its own flag. It becomes true even when no completion callback was given.
        var completed = false
        fun tryInvokeOnTransitionCompleted(onTransitionCompleted: (() -> Unit)?, log: String? = null) {
            if (!completed) {
                log?.let { Log.w(TAG, it) }
                onTransitionCompleted?.invoke()
                completed = true
            }
        }
        setTransition(transition)
        // Resets to the start state so that transitionToEnd always runs from progress 0.
        setProgress(0f)
        if (setConstraints != null) {
            setConstraints.invoke(transition)
            // Applies the constraint changes made by setConstraints before the animation begins.
            updateState()
        }
        // Replaces any listener set earlier on this layout, including one from a previous
        // playTransition call.
        setTransitionListener(object : TransitionListenerAdapter() {

            override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
                onTransitionChange?.invoke(progress)
                // This branch can run more than once, but the completed flag still limits the
                // callback to a single invocation.
                if (progress == 1f) {
                    attemptToFixOnTransitionCompletedNotCalled()
                }
            }

            private fun attemptToFixOnTransitionCompletedNotCalled() { // When progress reaches 1.0 without onTransitionCompleted being called
                postDelayed({
                    tryInvokeOnTransitionCompleted(onTransitionCompleted, log = "onTransitionChange() was called with p3 1.0 but onTransitionCompleted() was not called")
                }, TRANSITION_TIMEOUT_DELAY)
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                tryInvokeOnTransitionCompleted(onTransitionCompleted)
            }
        })
        transitionToEnd()
        // Covers transitions that never reach progress 1 or never report completion.
        postDelayed({ // When no progress is made (enough)
            tryInvokeOnTransitionCompleted(onTransitionCompleted, log = "onTransitionChange() and onTransitionCompleted() were not called, timeouting completion")
        }, transition.duration + TRANSITION_TIMEOUT_DELAY)
    }
}
