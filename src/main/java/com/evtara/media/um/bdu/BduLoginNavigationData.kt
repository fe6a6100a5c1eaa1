/*
 * Serializable holder for a provider id and its success and error URLs.
 */
package com.evtara.media.um.bdu

import kotlinx.serialization.Serializable

@Serializable
public data class BduLoginNavigationData(
	val providerId: String,
	val successUrl: String,
	val errorUrl: String
)
