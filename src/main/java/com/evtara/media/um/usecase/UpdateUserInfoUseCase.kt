/*
 * Declares a call that updates the user's first name, last name and phone number, reporting
 * success or failure.
 */
package com.evtara.media.um.usecase

import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface UpdateUserInfoUseCase {
    fun updateUser(firstName: String, lastName: String, phoneNumber: String): Publisher<DataState<Unit, Throwable>>
}
