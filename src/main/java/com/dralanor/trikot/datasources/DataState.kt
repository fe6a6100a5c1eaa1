package com.dralanor.trikot.datasources

/**
 * State of a value being loaded: pending, loaded, or failed. Pending and Error may carry a value
 * known before (e.g. an older one).
 */
sealed class DataState<out T, out E : Throwable> {
    data class Pending<T, E : Throwable>(val value: T? = null) : DataState<T, E>()

    data class Data<T, E : Throwable>(val value: T) : DataState<T, E>()

    data class Error<T, E : Throwable>(val error: E, val value: T? = null) : DataState<T, E>()

    fun isPending(): Boolean = this is Pending

    fun isError(): Boolean = this is Error

    fun hasData(): Boolean = this is Data

    companion object {
        fun <T, E : Throwable> pending(value: T? = null): DataState<T, E> = Pending(value)

        fun <T, E : Throwable> data(value: T): DataState<T, E> = Data(value)

        fun <T, E : Throwable> error(error: E, value: T? = null): DataState<T, E> = Error(error, value)
    }
}
