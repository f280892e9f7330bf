/*
 * Fetches an SMS template version number from the given URL.
 */
package app.backup

import app.sms.SmsTemplateHolder

class VersionFetcher(
    val templatesProvider: SmsTemplateHolder,
) {
    suspend fun fetchVersion(url: String): Int =
        templatesProvider.templateService.getSmsVersion(url, "8").version
}
