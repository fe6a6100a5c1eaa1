/*
 * Enumerates image keys as ImageResource values, covering navigation logos, icons, password rule
 * checkbox states and a background.
 */
package com.evtara.media.um.resource

import com.dralanor.trikot.viewmodels.resource.ImageResource

@Suppress("EnumEntryName")
enum class UmBellMediaImageResources : ImageResource {
    BRAND_NAV_BAR_LOGO,
    BRAND_DIRECT_NAV_BAR_LOGO,
    EMAIL_ICON,
    MAGNIFYING_GLASS,
    PASSWORD_RULE_CHECKBOX_CHECK,
    PASSWORD_RULE_CHECKBOX_UNCHECK,
    WHITE_BACKGROUND
}
