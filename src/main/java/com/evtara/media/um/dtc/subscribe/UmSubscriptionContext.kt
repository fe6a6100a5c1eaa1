/*
 * The two contexts a plan can carry: managing a subscription or subscribing.
 */
package com.evtara.media.um.dtc.subscribe

enum class UmSubscriptionContext{
    MANAGE_SUBSCRIPTION,
    SUBSCRIBE
}
