/*
 * Declares a single hook for work that runs after initialization.
 */
package com.rallato.pool.sdk.usecase

interface PostInitializationUseCase {

    fun postInitialization()
}
