/*
 * Backs a web view screen with settable callbacks: the WebViewModel methods forward page loads and
 * link checks to the lambda properties, and progress to the lazily built loading model.
 */
package com.evtara.media.um.common

import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.viewmodels.mutable.MutableViewModel
import org.reactivestreams.Publisher

open class MutableWebViewModel : MutableViewModel(), WebViewModel {

    open var onPageFinished: ((String) -> Unit)? = null
    var shouldOpenUrlInBrowser: ((String) -> Boolean)? = null

    override var url: Publisher<String> = Publishers.empty()

    override fun onPageFinished(url: String) {
        onPageFinished?.invoke(url)
    }

    /**
     * With no callback set, every link stays in the web view.
     */
    override fun shouldOpenUrlInBrowser(url: String): Boolean = shouldOpenUrlInBrowser?.invoke(url) ?: false

    /**
     * Built on first access, by either a view reading it or setLoadingProgress.
     */
    override val loading: MutableProgressViewModel by lazy {
        loading {}
    }

    override fun setLoadingProgress(progressValue: Int) {
        loading.setProgressValue(progressValue)
    }
}
