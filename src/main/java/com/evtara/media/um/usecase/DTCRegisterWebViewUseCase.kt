/*
 * Declares a contract that supplies a registration page URL as a stream.
 */
package com.evtara.media.um.usecase

import org.reactivestreams.Publisher

interface DTCRegisterWebViewUseCase {
    fun buildUrl(): Publisher<String>
}
