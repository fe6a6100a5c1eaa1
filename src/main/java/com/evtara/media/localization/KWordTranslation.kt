/*
 * Lists the translation keys used for the debug panel, preferences, account creation and password
 * reset text. Each entry implements KWordKey by exposing its lowercase key string through
 * translationKey.
 */
package com.evtara.media.localization

import com.dralanor.trikot.kword.KWordKey

/**
 * Turns off the enum naming lint checks for this class.
 */
@Suppress("EnumEntryName", "EnumNaming")
internal enum class KWordTranslation(override val translationKey: String) : KWordKey {

    DEBUG_PANEL_SAVE_BUTTON("debug_panel_save_button"),
    PREFERENCES_NOTIFICATION_TITLE("preferences_notification_title"),
    DEBUG_PANEL_SHARE("debug_panel_share"),
    BRAND_SERVICE("brand_service"),
    CREATE_ACCOUNT_SUBTITLE_LABEL("create_account_subtitle_label"),
    ERROR_RESET_PASSWORD_EMAIL_NOT_FOUND("error_reset_password_email_not_found"),
    DEBUG_PANEL_ENVIRONMENT_PICKER_LABEL("debug_panel_environment_picker_label"),
    PREFERENCES_NOTIFICATION_DESCRIPTION("preferences_notification_description"),
    DEBUG_PANEL_BRAZE_SECTION_TITLE("debug_panel_braze_section_title"),
    DEBUG_PANEL_COPY("debug_panel_copy"),
    DEBUG_PANEL_NO_TOKEN("debug_panel_no_token")
}
