/*
 * Requests a password reset for an email by passing it straight to the account repository and
 * returning that publisher unchanged. The email is not checked here.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.usecase.ResetPasswordUseCase
import com.dralanor.trikot.datasources.DataState

import org.reactivestreams.Publisher

class ResetPasswordUseCaseImpl(private val accountRepository: AccountRepository
): ResetPasswordUseCase {
    override fun resetPassword(email: String): Publisher<DataState<Unit, Throwable>> {
        return accountRepository.resetPassword(email = email)
    }
}
