/*
 * Defines each platform's name, store code and restore-purchase relative path as per-constant
 * overrides of the abstract properties declared at the end, so every new constant has to supply
 * all three.
 */
package com.evtara.media.um.platform

enum class UmPlatform {
    ANDROID {
        override val platformName: String
            get() = "android"

        override val store: String
            get() = "GOOGLE"

        override val restorePurchaseRelativePath: String
            get() {
                return throw NotImplementedError()
            }
    },
    IOS {
        override val platformName: String
            get() = "ios"

        override val store: String
            get() = "APPLE"

        override val restorePurchaseRelativePath
            get(): String = "apple-billing/v1.2/restore-purchase"
    };

    abstract val platformName: String
    abstract val store: String
    /**
     * This is a relative path with no leading slash, as the IOS value shows.
     */
    abstract val restorePurchaseRelativePath: String
}
