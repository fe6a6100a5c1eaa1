/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.rallato.pool;

public final class BuildConfig {
  // Field from build type: debug
  public static final com.rallato.pool.sdk.EnvironmentKey ENVIRONMENT_KEY = com.rallato.pool.sdk.EnvironmentKey.DEVELOPMENT;
}
