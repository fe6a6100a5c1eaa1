/*
 * Holds serializable app configuration (feature flags, promotions, ad zones, expirations,
 * tutorial, prizes and link templates) and offers lookups that pick an ad zone by id or fill a
 * share URL template with a positive id.
 */
package com.rallato.pool.sdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationSettings(
    val enablePoolDateLock: Boolean,
    val enablePromotions: Boolean,
    val promotions: List<Promotion>,
    val advertising: List<AdZone>,
    val expirations: Expirations,
    val rating: Rating,
    val invitationUrlRegexGroupId: String,
    val groupShareUrl: String,
    val userProfileShareUrl: String,
    val modalityOfUsageUrl: String,
    val privacyPolicyUrl: String,
    val faqUrl: String,
    val rulesUrl: String,
    val tutorial: List<TutorialStep>,
    val prizes: List<Prize>,
    val rdsAppStoreUrl: String,
    val rdsIOSScheme: String,
    val sponsorImageUrl: String? = null
) {

    /**
     * Returns the first zone whose id matches, or null when none does.
     */
    fun getAdZoneById(id: AdZone.Id): AdZone? = advertising.find { it.id == id }

    /**
     * Replaces only the first literal "$1", so groupId 42 turns ".../$1" into ".../42"; ids of
     * zero or below give an empty string.
     */
    fun getFormattedGroupShareUrl(groupId: Int): String =
        if (groupId <= 0) "" else groupShareUrl.replaceFirst("$1", "$groupId")

    /**
     * Same rule as the group URL: a non-positive userId yields an empty string.
     */
    fun getFormattedUserProfileShareUrl(userId: Int): String =
        if (userId <= 0) "" else userProfileShareUrl.replaceFirst("$1", "$userId")
}
