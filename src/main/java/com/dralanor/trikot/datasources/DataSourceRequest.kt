package com.dralanor.trikot.datasources

interface DataSourceRequest {
    /**
     * Identifies the data read, e.g. in a cache.
     */
    val cacheableId: String
    val requestType: Type

    enum class Type {
        /**
         * A cached value may answer the request.
         */
        USE_CACHE,

        /**
         * The value is read again from its source.
         */
        REFRESH_CACHE
    }
}
