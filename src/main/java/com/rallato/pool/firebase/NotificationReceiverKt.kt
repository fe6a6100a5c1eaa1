/*
 * Holds the keys that NotificationReceiver reads from push data. They must match what the sender
 * puts in the payload. @file:JvmName fixes the Java class name for these top-level constants.
 */
@file:JvmName("NotificationReceiverKt")

package com.rallato.pool.firebase

internal const val EXTRA_NOTIFICATION_ID = "id"
internal const val EXTRA_NOTIFICATION_TYPE = "type"
internal const val EXTRA_NOTIFICATION_MESSAGE = "message"
internal const val EXTRA_NOTIFICATION_TITLE = "title"
internal const val EXTRA_NOTIFICATION_POOLER_ID = "poolerId"
internal const val EXTRA_NOTIFICATION_GROUP_ID = "groupId"
internal const val EXTRA_NOTIFICATION_PERFORMER_ID = "performerId"
internal const val EXTRA_NOTIFICATION_CATEGORY_ID = "categoryId"
internal const val EXTRA_NOTIFICATION_INJURY_TYPE = "injuryType"
/**
 * The injury-date key is "date", not "injuryDate".
 */
internal const val EXTRA_NOTIFICATION_INJURY_DATE = "date"
internal const val EXTRA_NOTIFICATION_INJURY_COMMENT = "comment"
