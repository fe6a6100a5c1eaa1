/*
 * Builds the DTC subscription page URL from the current configuration and the selected language. A
 * new URL is emitted each time the language publisher emits.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.i18n.UmMultiLanguageI18N
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.usecase.DTCRegisterWebViewUseCase
import com.dralanor.trikot.streams.reactive.map

import org.reactivestreams.Publisher

class DTCRegisterWebViewUseCaseImpl(
        private var configurationRepository: ConfigurationRepository,
        private val multiLanguageI18N: UmMultiLanguageI18N
): DTCRegisterWebViewUseCase {

    /**
     * The configuration is read from the repository on every access, so each URL reflects the
     * configuration at the moment a language arrives, not at construction.
     */
    private val configuration: UmConfiguration
        get() = configurationRepository.configuration

    override fun buildUrl(): Publisher<String> {
        return multiLanguageI18N.language.map { language ->
            configuration.baseUrl + "login/dtc/subscription?service=${configuration.brand.code}&action=subscribe&lang=${language.code}&platform=${configuration.platform.platformName}"
        }
    }

}
