/*
 * Adapts a publisher-producing request to the data source framework, so results go through
 * BaseDataSource and its optional cache. Each read wraps the request's block in an executable
 * publisher. When that publisher runs, it subscribes to the block's first value and forwards
 * success, error and completion.
 */
package com.evtara.media.um.http

import com.dralanor.trikot.datasources.BaseDataSource
import com.dralanor.trikot.datasources.DataSource
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.executable.BaseExecutablePublisher
import com.dralanor.trikot.streams.reactive.executable.ExecutablePublisher
import com.dralanor.trikot.streams.reactive.first
import com.dralanor.trikot.streams.reactive.subscribe

internal class ExecutableDataSource<T>(cacheDataSource: DataSource<ExecutableDataSourceRequest<T>, T>? = null) :
    BaseDataSource<ExecutableDataSourceRequest<T>, T>(cacheDataSource) {
    override fun internalRead(request: ExecutableDataSourceRequest<T>): ExecutablePublisher<T> {
        return object : BaseExecutablePublisher<T>() {
            override fun internalRun(cancellableManager: CancellableManager) {
                // block is called again on every run, and first() keeps only its first emission,
                // so later values from the block never reach the data source.
                val sharedPublisher = request.block().first()
                // The subscription is tied to the run's cancellable manager, so cancelling the run
                // also stops the underlying publisher.
                sharedPublisher.subscribe(cancellableManager, {
                    dispatchSuccess(it)
                }, {
                    dispatchError(it)
                }, {
                    complete()
                })
            }
        }
    }
}
