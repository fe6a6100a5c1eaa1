/*
 * An alert topic tag paired with KWordKey title and description.
 */
package com.rallato.pool.sdk.model

import com.dralanor.trikot.kword.KWordKey

data class AlertTopicConfiguration(val tag: String, val titleKey: KWordKey, val descriptionKey: KWordKey)
