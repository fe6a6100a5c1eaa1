/*
 * Describes each brand by code, product SKUs, locale and list code.
 */
package com.evtara.media.um.brand

/**
 * bduListCode defaults to code, so only CRAVE, which passes "cravetv", differs from its code.
 */
enum class UmBrand(
    val code: String,
    val productSkus: List<String>,
    val locale: LocaleIdentifier,
    val bduListCode: String = code
) {
    TSN("tsn", listOf("tsn", "tsn2"), LocaleIdentifier.EN_CA),
    RDS("rds", listOf("rds", "rds2", "rdsin"), LocaleIdentifier.FR_CA),
    /**
     * GRAND_POOL has the same code as RDS and no SKUs, so a lookup by code alone cannot tell the
     * two apart.
     */
    GRAND_POOL("rds", listOf(), LocaleIdentifier.FR_CA),
    CRAVE("crave", listOf("starz", "se", "cravep", "cravetv"), LocaleIdentifier.EN_CA, bduListCode = "cravetv"),
    CTV_HUB("ctv", listOf(), LocaleIdentifier.EN_CA),
    CTV_NEWS("ctvnews", listOf(), LocaleIdentifier.EN_CA),
    CP24("cp24", listOf(), LocaleIdentifier.EN_CA),
    BNNB("bnn", listOf(), LocaleIdentifier.EN_CA),
    NOOVO("noovo", listOf(), LocaleIdentifier.FR_CA),
    DISCOVERY_GO("discovery", listOf(), LocaleIdentifier.EN_CA),
    E_BRAND("enow", listOf(), LocaleIdentifier.EN_CA);
}
