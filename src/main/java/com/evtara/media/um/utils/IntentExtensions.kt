/*
 * Puts a serialized string under one fixed extra key and returns the Intent.
 */
package com.evtara.media.um.utils

import android.content.Intent

const val KEY_SERIALIZED_DATA = "KEY_SERIALIZED_DATA"

fun Intent.extraSerializedData(serializedData: String): Intent =
    putExtra(KEY_SERIALIZED_DATA, serializedData)
