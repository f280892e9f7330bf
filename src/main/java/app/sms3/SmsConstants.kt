/*
 * Shared SMS constants: language codes, the placeholder tokens that SmsParser.classifyWord accepts
 * in templates, and the SMS inbox content URI.
 */
package app.sms3

import android.net.Uri

object SmsConstants {
    val languageCodes = listOf("ru", "az", "hy", "be", "kk", "ky", "tg", "uz", "uk", "ka")
    val cardTokens = listOf(
        "%CARD%", "%CARD_IN%", "%CARD_OUT%", "%DATE%", "%TIME%", "%DESCRIPTION%",
        "%SUM%", "%BALANCE%", "%COMMISSION%", "%CURRENCY%",
        "*", "%EMPTY_CURRENCY%", "%NOT_CURRENCY%"
    )
    val inboxUri: Uri = Uri.parse("content://sms/inbox")
}
