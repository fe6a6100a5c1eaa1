/*
 * Loads an Android asset as text. Each subscription to the returned cold publisher builds and runs
 * a fresh executable publisher that does the blocking read.
 */
package com.rallato.pool.common

import android.content.Context
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.reactive.ColdPublisher
import com.dralanor.trikot.streams.reactive.executable.BaseExecutablePublisher
import com.rallato.pool.sdk.datasource.AssetDataSource
import com.rallato.pool.utils.FileHelper
import org.reactivestreams.Publisher

class AndroidAssetDataSource(private val applicationContext: Context) : AssetDataSource {

    override fun loadAssetFile(path: String): Publisher<String> {
        return ColdPublisher {
            object : BaseExecutablePublisher<String>() {
                override fun internalRun(cancellableManager: CancellableManager) {
                    try {
                        // A failure to open or read the asset, such as a missing path, reaches
                        // subscribers as an error instead of being thrown.
                        dispatchSuccess(FileHelper.getFileAsString(applicationContext.assets.open(path)))
                    } catch (e: Throwable) {
                        dispatchError(e)
                    }
                }
            }.also { it.execute() }
        }
    }

}
