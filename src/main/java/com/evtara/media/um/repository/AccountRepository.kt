/*
 * Declares the user-account operations. Each returns a reactive-streams Publisher of DataState, so
 * callers observe a result or a Throwable instead of blocking for a value.
 */
package com.evtara.media.um.repository

import com.dralanor.trikot.datasources.DataState
import com.evtara.media.um.model.UserSubscription
import org.reactivestreams.Publisher

interface AccountRepository {
    fun resetPassword(email: String): Publisher<DataState<Unit, Throwable>>
    fun emailExists(email: String): Publisher<DataState<Unit, Throwable>>
    /**
     * This is the only operation here that yields data; the others emit Unit on success.
     */
    fun subscriptionInfo(): Publisher<DataState<List<UserSubscription>, Throwable>>
    fun register(registerData: String): Publisher<DataState<Unit, Throwable>>
    fun changePassword(oldPassword: String, newPassword: String): Publisher<DataState<Unit, Throwable>>
    fun updateUserInfo(firstName: String, lastName: String, phoneNumber: String): Publisher<DataState<Unit, Throwable>>
}
