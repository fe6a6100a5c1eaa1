/*
 * Decides which environment the app runs against, from two sources: the build-time environment key
 * and the repository's current environment. JvmStatic lets Java callers use these as plain static
 * calls.
 */
package com.rallato.pool

import com.evtara.media.um.environment.UmEnvironment
import com.evtara.media.um.environment.UmEnvironmentDev
import com.evtara.media.um.environment.UmEnvironmentProduction
import com.rallato.pool.sdk.EnvironmentKey
import com.rallato.pool.sdk.environment.EnvironmentProduction
import com.rallato.pool.sdk.repository.EnvironmentRepository

object EnvironmentProvider {
    /**
     * Any build key other than PRODUCTION maps to STAGING.
     */
    @JvmStatic
    fun getEnvironment(): ApplicationManager.Environment {
        return if (!isProdBuild()) {
            ApplicationManager.Environment.STAGING
        } else ApplicationManager.Environment.PROD
    }

    @JvmStatic
    fun isProdBuild(): Boolean {
        return BuildConfig.ENVIRONMENT_KEY == EnvironmentKey.PRODUCTION
    }

    /**
     * Unlike isProdBuild, this reads the repository at call time, so it follows whatever
     * environment the repository holds rather than the build key.
     */
    @JvmStatic
    fun getUmEnvironment(environmentRepository: EnvironmentRepository): UmEnvironment {
        return if (environmentRepository.currentEnvironment is EnvironmentProduction) {
            UmEnvironmentProduction()
        } else {
            UmEnvironmentDev()
        }
    }
}
