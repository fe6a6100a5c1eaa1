package com.rallato.pool.utils.extensions

import android.os.Bundle

/**
 * Checks if Bundle is either null or empty.
 * @return true if Bundle is either null or empty
 */
fun Bundle?.isNullOrEmpty(): Boolean {
    // The null check lets isEmpty be read without a safe call.
    return this == null || isEmpty
}

/**
 * Checks if Bundle is both not null and filled.
 * @return true if Bundle is both not null and filled
 */
fun Bundle?.isNotNullOrEmpty(): Boolean {
    return !isNullOrEmpty()
}
