/*
 * Declares read-only flags telling callers which subscription and permission features the current
 * setup supports.
 */
package com.evtara.media.um.usecase

interface FeatureUseCase {
    val supportsNativeSubscribe: Boolean
    val supportsNativeManageWebSubscription: Boolean
    val supportsNativeManageIAPSubscription: Boolean
    val supportsMultiLanguageSubscribe: Boolean
    val requiresPermissionForPhoneNetworkState: Boolean
}
