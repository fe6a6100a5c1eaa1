/*
 * Declares how failures become a domain error and user-facing text. Message, title and retry
 * questions come in two forms: one taking a raw Throwable and one taking an already mapped
 * BellMediaError. Only mapError answers synchronously; every other member returns a stream, so
 * callers must subscribe to get the text or retry answer.
 */
package com.evtara.media.um.usecase

import com.evtara.media.um.common.BellMediaError
import org.reactivestreams.Publisher

interface UmErrorUseCase {
    fun mapError(throwable: Throwable): BellMediaError
    fun mapErrorToShortMessage(throwable: Throwable): Publisher<String>
    fun mapErrorToLongMessage(throwable: Throwable): Publisher<String>
    fun mapErrorToTitle(throwable: Throwable): Publisher<String>

    fun isRetryableError(throwable: Throwable): Publisher<Boolean>
    fun isRetryableError(bellMediaError: BellMediaError): Publisher<Boolean>

    fun mapShortErrorMessage(bellMediaError: BellMediaError): Publisher<String>
    fun mapLongErrorMessage(bellMediaError: BellMediaError): Publisher<String>
    fun mapTitleMessage(bellMediaError: BellMediaError): Publisher<String>
}
