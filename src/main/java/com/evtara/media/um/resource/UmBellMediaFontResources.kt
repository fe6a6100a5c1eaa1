/*
 * Enumerates the font keys that implement FontResource, including a system font entry.
 */
package com.evtara.media.um.resource

@Suppress("EnumEntryName")
enum class UmBellMediaFontResources : FontResource {
    MAIN_FONT,
    ALTERNATE_FONT,
    ALTERNATE_CONDENSED_FONT,
    SYSTEM_FONT
}
