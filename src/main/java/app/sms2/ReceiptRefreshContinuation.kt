/*
 * Compares the template version fetched for ticket against expectedCode. A different version hands
 * off to owner.syncTemplates. A matching version reloads the local templates and stores the
 * current time on the application object.
 */
package app.sms2

import com.midabex.melvevel.HBApp

internal class ReceiptRefreshContinuation(
    val owner: SmsTemplateSync,
    val ticket: String,
    val expectedCode: Int
) {
    suspend fun run() {
        try {
            val versionCode = owner.templatesProvider.fetchVersion(ticket)
            if (versionCode != expectedCode) {
                owner.syncTemplates(ticket, versionCode)
            } else {
                // Templates are up to date: reload the local copies and remember the refresh time
                owner.loadFromFiles()
                // If context is not an HBApp, this cast throws and the catch below runs
                // loadFromFiles a second time.
                val baseApp: HBApp = owner.context as HBApp
                val currentTimeMillis: Long = System.currentTimeMillis()
                baseApp.saveTimeRefreshTemplate(currentTimeMillis)
            }
        } catch (_: Exception) {
            // Any failure, including the version fetch, falls back to the local template files.
            owner.loadFromFiles()
        }
    }
}
