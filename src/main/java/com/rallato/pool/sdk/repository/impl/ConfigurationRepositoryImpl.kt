/*
 * Holds the app configuration in a behavior subject and loads it either from a bundled asset or
 * through a caching data source, chosen by the current environment's useLocalConfig flag.
 * fetchConfiguration only returns the load as a DataState stream and does not write into the
 * subject, so a loaded value reaches configuration and sponsoredSplash only through
 * setConfiguration. The environment is read again on each fetch, so the URL and the source follow
 * whatever the environment repository reports at that moment.
 */
package com.rallato.pool.sdk.repository.impl

import com.evtara.media.sdk.model.configuration.SponsoredSplash
import com.evtara.media.um.http.ExecutableDataSourceRequest
import com.dralanor.trikot.datasources.DataSource
import com.dralanor.trikot.datasources.DataSourceRequest
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.datasources.extensions.mapToDataState
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.StreamsProcessorException
import com.dralanor.trikot.streams.reactive.filter
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.map
import com.rallato.pool.sdk.datasource.AssetDataSource
import com.rallato.pool.sdk.extensions.encodedPathSanitizedForFilename
import com.rallato.pool.sdk.http.ConfigurationApi
import com.rallato.pool.sdk.model.configuration.Configuration
import com.rallato.pool.sdk.repository.ConfigurationRepository
import com.rallato.pool.sdk.repository.EnvironmentRepository
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import org.reactivestreams.Publisher

class ConfigurationRepositoryImpl(
    private val assetDataSource: AssetDataSource,
    private val json: Json,
    private val environmentRepository: EnvironmentRepository,
    private val configurationApi: ConfigurationApi,
    private val configurationDataSourceType: DataSource<ExecutableDataSourceRequest<Configuration>, Configuration>,
) : ConfigurationRepository {
    /**
     * Starts empty and stays null until setConfiguration is called.
     */
    private val internalConfiguration: BehaviorSubject<Configuration> = Publishers.behaviorSubject()

    /**
     * Built once during construction, while the subject is still empty, so it follows the filtered
     * live subject; a missing splash maps to SponsoredSplash.NotSet.
     */
    override val sponsoredSplash = configuration.map { it.sponsoredSplash ?: SponsoredSplash.NotSet }
    /**
     * Re-evaluated on each access. Once a value exists, callers get a single-value publisher of
     * that snapshot, which later setConfiguration calls do not reach. Before that, they get the
     * subject with nulls filtered out.
     */
    override val configuration: Publisher<Configuration>
        get() = internalConfiguration.value?.just()
            ?: internalConfiguration.filter { it is Configuration }.map { it as Configuration }

    override fun setConfiguration(configuration: Configuration) {
        internalConfiguration.value = configuration
    }

    override fun fetchConfiguration(): Publisher<DataState<Configuration, Throwable>> {
        return if (environmentRepository.currentEnvironment.useLocalConfig) {
            assetDataSource
                .loadAssetFile(environmentRepository.currentEnvironment.configurationUrl)
                .map {
                    try {
                        json.decodeFromString(Configuration.serializer(), it)
                    } catch (e: Throwable) {
                        // Decode errors are rethrown as StreamsProcessorException, with the
                        // original as cause, so they travel down the stream as an error.
                        throw StreamsProcessorException(e.message, e)
                    }
                }
                .mapToDataState()
        } else {
            configurationDataSourceType.read(
                ExecutableDataSourceRequest(
                    cacheableId = getCacheKey(),
                    requestType = DataSourceRequest.Type.REFRESH_CACHE,
                ) {
                    configurationApi.fetchConfig(environmentRepository.currentEnvironment.configurationUrl)
                },
            )
        }
    }

    /**
     * Only the URL's encoded path forms the key, so configuration URLs that differ only in host or
     * query share one cache entry.
     */
    private fun getCacheKey(): String {
        return Url(environmentRepository.currentEnvironment.configurationUrl).encodedPathSanitizedForFilename()
    }
}
