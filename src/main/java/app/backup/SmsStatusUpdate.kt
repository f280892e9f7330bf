package app.backup

import android.content.ContentValues
import com.midabex.melvevel.SmsJournalContract
import com.midabex.newhomebuh.domain.models.sms.JournalSMS

/** Writes the recomputed status of each journal SMS back to its row. */
class SmsStatusUpdate(private val smsList: List<JournalSMS>, private val journal: SmsJournal) {
    fun run() {
        for (sms in smsList) {
            val values = ContentValues().apply { put("SmsStatus", sms.smsStatus) }
            journal.context.contentResolver.update(SmsJournalContract.contentUri, values, "_id=?", arrayOf(sms.id.toString()))
        }
    }
}
