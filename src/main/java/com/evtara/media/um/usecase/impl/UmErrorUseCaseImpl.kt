/*
 * Turns throwables into BellMediaError values, and turns those values into translated titles,
 * short and long messages, and a retry flag. Each Throwable overload first calls mapError and then
 * hands the result to its BellMediaError overload. Adding a category therefore means updating
 * mapError and the message mappings together. Translations come from DynamicI18N as publishers
 * rather than plain strings.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.common.BellMediaError
import com.evtara.media.um.extensions.isHttpErrorCode
import com.evtara.media.um.i18n.DynamicI18N
import com.evtara.media.um.localization.UmKWordTranslation
import com.evtara.media.um.repository.UserNotAuthenticatedException
import com.evtara.media.um.usecase.UmErrorUseCase
import com.dralanor.trikot.http.exception.HttpResponseNoInternetConnectionException
import com.dralanor.trikot.streams.reactive.just
import org.reactivestreams.Publisher

/**
 * Map common errors to BellMediaError
 */
open class UmErrorUseCaseImpl(private val i18N: DynamicI18N) : UmErrorUseCase {
    /**
     * Checks run top to bottom and the first match wins. The HTTP code checks come before the
     * exception type checks, and anything unmatched becomes UNKNOWN.
     */
    override fun mapError(throwable: Throwable) =
        when {
            throwable.isHttpErrorCode(400) -> BellMediaError.HTTP_400
            throwable.isHttpErrorCode(401) -> BellMediaError.HTTP_401
            throwable.isHttpErrorCode(403) -> BellMediaError.HTTP_403
            throwable.isHttpErrorCode(404) -> BellMediaError.HTTP_404
            throwable is UserNotAuthenticatedException -> BellMediaError.NOT_LOGGED_IN
            throwable is HttpResponseNoInternetConnectionException -> BellMediaError.NO_INTERNET
            else -> {
                BellMediaError.UNKNOWN
            }
        }

    /**
     * Only NO_INTERNET and NOT_LOGGED_IN have their own short text; all other values, including
     * the HTTP codes and UNKNOWN, fall back to the generic message.
     */
    override fun mapShortErrorMessage(bellMediaError: BellMediaError): Publisher<String> =
        when (bellMediaError) {
            BellMediaError.NO_INTERNET -> i18N.get(UmKWordTranslation.ERROR_NO_INTERNET_MESSAGE_SHORT)
            BellMediaError.NOT_LOGGED_IN -> i18N.get(UmKWordTranslation.ERROR_NOT_LOGGED_IN_MESSAGE_SHORT)
            else -> i18N.get(UmKWordTranslation.ERROR_GENERIC_MESSAGE_SHORT)
        }

    /**
     * Titles distinguish only NO_INTERNET, so NOT_LOGGED_IN gets the generic title even though it
     * has its own short and long messages.
     */
    override fun mapTitleMessage(bellMediaError: BellMediaError): Publisher<String> =
        when (bellMediaError) {
            BellMediaError.NO_INTERNET -> i18N.get(UmKWordTranslation.ERROR_NO_INTERNET_TITLE)
            else -> i18N.get(UmKWordTranslation.ERROR_GENERIC_TITLE)
        }

    override fun mapLongErrorMessage(bellMediaError: BellMediaError): Publisher<String> =
        when (bellMediaError) {
            BellMediaError.NO_INTERNET -> i18N.get(UmKWordTranslation.ERROR_NO_INTERNET_MESSAGE_LONG)
            BellMediaError.NOT_LOGGED_IN -> i18N.get(UmKWordTranslation.ERROR_NOT_LOGGED_IN_MESSAGE_LONG)
            else -> i18N.get(UmKWordTranslation.ERROR_GENERIC_MESSAGE_LONG)
        }

    /**
     * Wraps the answer in a single-value publisher so it has the same stream shape as the message
     * methods.
     */
    override fun isRetryableError(bellMediaError: BellMediaError) =
        just(
            when (bellMediaError) {
                BellMediaError.NO_INTERNET -> true
                BellMediaError.NOT_LOGGED_IN -> true
                else -> true
            },
        )

    override fun mapErrorToShortMessage(throwable: Throwable): Publisher<String> = mapShortErrorMessage(mapError(throwable))

    override fun mapErrorToTitle(throwable: Throwable): Publisher<String> = mapTitleMessage(mapError(throwable))

    override fun mapErrorToLongMessage(throwable: Throwable): Publisher<String> = mapLongErrorMessage(mapError(throwable))

    override fun isRetryableError(throwable: Throwable): Publisher<Boolean> = isRetryableError(mapError(throwable))
}
