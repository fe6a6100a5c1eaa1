@file:JvmName("AdZoneKt")

package com.rallato.pool.sdk.model.configuration

// Substitutes the platform placeholder in the zone value
val AdZone.formattedValue: String
    get() {
        // Replaces every "$1", e.g. "ads/$1/home" becomes "ads/androidphone/home".
        return this.value.replace("\$1", "androidphone")
    }
