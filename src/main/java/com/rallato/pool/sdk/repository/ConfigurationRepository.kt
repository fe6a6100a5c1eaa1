/*
 * Declares the configuration source: a stream of the current configuration, a sponsored-splash
 * stream derived from it, a setter, and a fetch that reports its progress as DataState.
 */
package com.rallato.pool.sdk.repository

import com.evtara.media.sdk.model.configuration.SponsoredSplash
import com.dralanor.trikot.datasources.DataState
import com.rallato.pool.sdk.model.configuration.Configuration
import org.reactivestreams.Publisher

interface ConfigurationRepository {
    val sponsoredSplash: Publisher<SponsoredSplash>
    val configuration: Publisher<Configuration>

    fun setConfiguration(configuration: Configuration)

    fun fetchConfiguration(): Publisher<DataState<Configuration, Throwable>>
}
