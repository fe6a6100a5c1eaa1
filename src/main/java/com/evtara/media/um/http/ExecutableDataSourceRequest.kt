/*
 * Describes a cacheable read: cacheableId keys the cache, the cache is used by default, and block
 * produces the data.
 */
package com.evtara.media.um.http

import com.dralanor.trikot.datasources.DataSourceRequest
import org.reactivestreams.Publisher

data class ExecutableDataSourceRequest<T>(
    override val cacheableId: String,
    override val requestType: DataSourceRequest.Type = DataSourceRequest.Type.USE_CACHE,
    val block: () -> Publisher<T>
) : DataSourceRequest
