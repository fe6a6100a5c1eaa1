/*
 * Enumerates the brand color keys, each of which a color provider can resolve.
 */
package com.evtara.media.um.resource

@Suppress("EnumEntryName")
enum class UmBellMediaColorResource : ColorResource {
    BRAND_COLOR,
    LINK_COLOR,
    MAIN_TEXT_COLOR
}
