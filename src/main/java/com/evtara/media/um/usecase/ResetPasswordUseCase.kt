/*
 * Declares a call that requests a password reset for an email, reporting only success or failure.
 */
package com.evtara.media.um.usecase

import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface ResetPasswordUseCase {
    fun resetPassword(email: String): Publisher<DataState<Unit, Throwable>>
}
