/*
 * Lists the settings known to the app, each tied to the string key it is stored under. fromKey
 * maps a stored key back to its constant.
 */
package com.midabex.newhomebuh.domain.models.settings_android

enum class SettingEnum(val key: String) {
    SHOW_AT_START             ("showAtStart"),
    CURRENT_THEME             ("currentTheme2"),
    CURRENT_LANGUAGE          ("currentLanguage"),
    CURRENT_FONT_SCALE        ("currentFontScale"),
    PINCODE_TIMEOUT           ("pincode_timeout"),
    ENABLE_PIN_SECURE         ("enable_pin_secure"),
    BACKUP_ON_EXIT            ("backuponexit"),
    BACKUP_LIMIT              ("backuplimit"),
    ENCRYPT_FILES             ("encryptFiles"),
    ENABLE_SMS_PARSE          ("enable_sms_parse"),
    NOTIFICATION              ("notification"),
    NOTIFICATION_VER8         ("notificationVer8"),
    BACKUP_PATH               ("backupPath"),
    ANALYTICS_SEND            ("analyticsSend"),
    SMB_DOMAIN                ("smb_domain"),
    SMS_ADDRESS               ("smb_address"),
    SMB_ANONYMOUS             ("smb_anonymous"),
    SMB_LOGIN                 ("smb_login"),
    SMB_PASSWORD              ("smb_password"),
    ACCOUNT_ORDER             ("account_order"),
    SHORT_LIST_ACCOUNTS_MODE  ("shortListAccountsMode"),
    DELETE_WARNING            ("deletewarning"),
    LONG_CLICK_QR             ("longClickQR"),
    BACKUP_MODE               ("backupMode"),
    IS_PIN_UNLOCKED           ("pin_unlocked"),
    PIN_ENABLE_ASK            ("pinEnableAsk");

    companion object {
        // Метод для получения enum по ключу
        fun fromKey(key: String): SettingEnum? {
            // Returns the first constant whose key matches exactly, or null for an unknown key.
            // The match is case-sensitive, so "ShowAtStart" does not find SHOW_AT_START.
            return entries.find { it.key == key }
        }
    }


}
