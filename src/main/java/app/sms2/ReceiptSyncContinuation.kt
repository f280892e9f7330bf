/*
 * Fetches the template version for ticket and passes whatever comes back to owner.syncTemplates
 * without comparing it. If either call throws, owner.notifyComplete runs on Dispatchers.Main.
 */
package app.sms2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReceiptSyncContinuation(
    val owner: SmsTemplateSync, val ticket: String
) {
    suspend fun run() {

        try {
            val versionCode = owner.templatesProvider.fetchVersion(ticket)
            owner.syncTemplates(ticket, versionCode)
        } catch (_: Exception) {
            // On failure the owner is notified on the main thread
            withContext(Dispatchers.Main) {
                owner.notifyComplete()
            }
        }
    }
}
