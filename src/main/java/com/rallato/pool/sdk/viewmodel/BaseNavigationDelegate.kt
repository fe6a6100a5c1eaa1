/*
 * Marker type that each controller's navigation delegate type must implement.
 */
package com.rallato.pool.sdk.viewmodel

interface BaseNavigationDelegate
