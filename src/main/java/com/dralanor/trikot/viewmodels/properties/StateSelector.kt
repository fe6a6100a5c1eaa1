package com.dralanor.trikot.viewmodels.properties

/**
 * A value per view state; a null state falls back to default.
 */
data class StateSelector<T>(
    val default: T?,
    val selected: T? = null,
    val highlighted: T? = null,
    val disabled: T? = null
)
