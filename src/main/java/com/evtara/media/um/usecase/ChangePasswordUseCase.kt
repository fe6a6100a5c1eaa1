/*
 * Declares one call that changes a user's password and yields, as a stream of data states, the
 * login screen that should follow.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.usecase.impl.DTCLoginNextScreen
import com.dralanor.trikot.datasources.DataState
import org.reactivestreams.Publisher

interface ChangePasswordUseCase {
    fun changePasswordAndGetNextScreen(username: String, oldPassword: String, newPassword: String, hasAlreadySelectedPlan: Boolean): Publisher<DataState<DTCLoginNextScreen, Throwable>>
}
