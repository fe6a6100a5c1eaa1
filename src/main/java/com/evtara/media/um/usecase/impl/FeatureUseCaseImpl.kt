/*
 * Reports which features are available for the configured platform and brand.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.brand.UmBrand
import com.evtara.media.um.model.UmConfiguration
import com.evtara.media.um.platform.UmPlatform
import com.evtara.media.um.repository.ConfigurationRepository
import com.evtara.media.um.usecase.FeatureUseCase

class FeatureUseCaseImpl(private var configurationRepository: ConfigurationRepository): FeatureUseCase {

    private val configuration: UmConfiguration
        get() = configurationRepository.configuration

    override val supportsNativeManageWebSubscription: Boolean = false

    /**
     * Like the other flags, this is evaluated once at construction and not on each read. Later
     * configuration updates, such as through updateConfigurationAndLogout, do not change the flags
     * on an existing instance.
     */
    override val supportsNativeSubscribe: Boolean = configuration.platform == UmPlatform.IOS

    override val supportsNativeManageIAPSubscription: Boolean = configuration.platform == UmPlatform.IOS

    override val supportsMultiLanguageSubscribe: Boolean = configuration.brand == UmBrand.TSN

    override val requiresPermissionForPhoneNetworkState: Boolean = configuration.platform == UmPlatform.ANDROID
}
