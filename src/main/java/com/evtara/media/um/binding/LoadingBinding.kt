/*
 * Ties a progress bar to a progress view model through two observers registered on the wrapper's
 * lifecycle owner: one copies each progress value into the bar, the other turns each hidden flag
 * into a visibility.
 */
package com.evtara.media.um.binding

import android.view.View
import android.widget.ProgressBar
import com.evtara.media.um.common.UmProgressViewModel
import com.dralanor.trikot.streams.reactive.observe
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper

object LoadingBinding {
    /**
     * Shows the model's progress; while hidden the bar is GONE when hiddenIsGone, else INVISIBLE.
     */
    @JvmStatic
    fun bindLoadingProgressBar(
        progressBar: ProgressBar,
        progressViewModel: UmProgressViewModel?,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper,
        hiddenIsGone: Boolean
    ) {
        // With no model nothing is observed, so the bar keeps the state its layout gave it.
        progressViewModel ?: return
        progressViewModel.progress.observe(lifecycleOwnerWrapper.lifecycleOwner) {
            progressBar.progress = it
        }
        progressViewModel.hidden.observe(lifecycleOwnerWrapper.lifecycleOwner) { hidden ->
            progressBar.visibility = when {
                !hidden -> View.VISIBLE
                hiddenIsGone -> View.GONE
                else -> View.INVISIBLE
            }
        }
    }
}
