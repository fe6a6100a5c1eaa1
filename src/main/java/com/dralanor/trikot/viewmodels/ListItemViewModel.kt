package com.dralanor.trikot.viewmodels

interface ListItemViewModel : ViewModel {
    /**
     * Identity of the item in its list.
     */
    val comparableId: String

    fun isTheSame(other: ListItemViewModel): Boolean = comparableId == other.comparableId

    fun haveTheSameContent(other: ListItemViewModel): Boolean = this == other
}
