/*
 * Loads an asset by path and delivers its content as a Publisher of strings.
 */
package com.rallato.pool.sdk.datasource

import org.reactivestreams.Publisher

interface AssetDataSource {
    fun loadAssetFile(path: String): Publisher<String>
}
