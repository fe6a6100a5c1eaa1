/*
 * Declares an account check and sign-up: whether an email is already registered, and registering
 * new credentials, each as a stream of data states.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.model.LoginCredentials
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface UmAccountUseCase {
    fun emailExists(email: String): Publisher<DataState<Boolean, Throwable>>
    fun register(credentials: LoginCredentials): Publisher<DataState<Unit, Throwable>>
}
