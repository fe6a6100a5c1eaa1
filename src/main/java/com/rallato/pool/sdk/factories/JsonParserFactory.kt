package com.rallato.pool.sdk.factories

import kotlinx.serialization.json.Json

object JsonParserFactory {
    /**
     * Keys the models do not know are skipped, so a newer configuration still parses.
     */
    val default: Json = Json { ignoreUnknownKeys = true }
}
