/*
 * Web screen contract: the view observes url and loading, and reports finished pages, link choices
 * and progress back.
 */
package com.evtara.media.um.common

import com.dralanor.trikot.viewmodels.ViewModel
import org.reactivestreams.Publisher

interface WebViewModel : ViewModel {
    val loading: UmProgressViewModel

    val url: Publisher<String>

    fun onPageFinished(url: String)

    fun shouldOpenUrlInBrowser(url: String): Boolean

    fun setLoadingProgress(progressValue: Int)
}
