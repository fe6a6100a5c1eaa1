/*
 * A single shared Subscription with no entitlements; its items and manage action keep their empty
 * and NoAction defaults.
 */
package com.evtara.media.um.model

object NoSubscription : Subscription(
    allEntitlements = listOf()
)
