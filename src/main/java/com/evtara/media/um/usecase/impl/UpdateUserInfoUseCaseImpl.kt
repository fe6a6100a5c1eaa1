/*
 * Validates a user's first name, last name and phone number, and only when all three pass does it
 * send the update to the account repository; otherwise it emits one translated error without
 * calling the repository.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.repository.AccountRepository
import com.evtara.media.um.usecase.UpdateUserInfoUseCase
import com.evtara.media.um.utils.isValidName
import com.evtara.media.um.utils.isValidPhoneNumber
import com.dralanor.trikot.datasources.DataState
import com.dralanor.trikot.kword.I18N
import com.dralanor.trikot.streams.reactive.just
import org.reactivestreams.Publisher

class UpdateUserInfoUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val i18N: I18N,
) : UpdateUserInfoUseCase {
    override fun updateUser(
        firstName: String,
        lastName: String,
        phoneNumber: String,
    ): Publisher<DataState<Unit, Throwable>> {
        // Fields are checked in order and only the first invalid one is reported. Validation sees
        // the phone number as typed, but the repository receives it with every hyphen removed, so
        // 555-123-4567 becomes 5551234567.
        return when {
            !firstName.isValidName() -> just(DataState.error(Throwable(i18N.get(UmKWordTranslation.ERROR_FIRST_NAME))))
            !lastName.isValidName() -> just(DataState.error(Throwable(i18N.get(UmKWordTranslation.ERROR_LAST_NAME))))
            !phoneNumber.isValidPhoneNumber() -> just(DataState.error(Throwable(i18N.get(UmKWordTranslation.ERROR_PHONE_NUMBER))))
            else -> accountRepository.updateUserInfo(firstName, lastName, phoneNumber.replace("-", ""))
        }
    }
}
