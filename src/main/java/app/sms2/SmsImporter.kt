package app.sms2

import android.content.ContentValues
import android.content.Context
import app.backup.MelveVelRepository
import app.backup.SmsJournal
import app.sms3.SmsConstants
import app.sms3.SmsParser
import app.textformat.SmsTemplateParser
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.SmsJournalContract
import com.midabex.melvevel.SmsJournalSecondaryContract
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.models.sms.SMSDevice
import network.RepositoryHolder

/**
 * Читает SMS банков с устройства, парсит их по шаблонам и сохраняет в журнал SMS.
 *
 * @property context              контекст приложения ([HBApp]), из него берётся текущий пользователь
 * @property parseSmsDevice       хранит телефоны банков и доступ к SMS устройства
 * @property databaseRepository   даёт списки валют и доступ к журналу SMS
 * @property smsRepository        сохраняет распарсенные SMS
 */
class SmsImporter(val context: Context, val parseSmsDevice: RepositoryHolder,
                  @JvmField val databaseRepository: MelveVelRepository, @JvmField val smsRepository: SmsJournal) {

    /**
     * Читает SMS по условию [contentFilter] с датой [lastSmsDate], парсит их по шаблонам банков
     * и сохраняет распарсенные записи в журнал.
     *
     * @param isVisible помечает импортированные SMS как видимые (IsShowSms)
     * @return список распарсенных SMS
     */
    fun readNewSms(lastSmsDate: Long, contentFilter: String, isVisible: Boolean): ArrayList<JournalSMS> {

        // список телефонов банков собирается из шаблонов один раз
        if (parseSmsDevice.items.isEmpty()) {
            // An empty template list leaves phones empty. The list is then rebuilt on every call
            // and every SMS is skipped.
            val phones = ArrayList<String>()
            for (bankSMS in HBApp.smsTemplateList) {
                for (phone in bankSMS.phones) {
                    phones.add(phone)
                }
            }
            parseSmsDevice.items = phones
        }

        val smsData = ArrayList<SMSDevice>()
        val deviceContext = parseSmsDevice.context
        // lastSmsDate is the only selection argument, so contentFilter must hold exactly one "?".
        val cursor = deviceContext.contentResolver.query(SmsConstants.inboxUri, arrayOf("ADDRESS", "BODY", "DATE_SENT", "DATE"), contentFilter, arrayOf(lastSmsDate.toString()), "DATE DESC")
        if (cursor != null && cursor.count > 0) {
            // count > 0 guarantees a first row. This step moves onto it, and the do-while reads it
            // before advancing.
            cursor.moveToNext()
            do {
                val address = cursor.getString(cursor.getColumnIndex("ADDRESS"))
                val body = cursor.getString(cursor.getColumnIndex("BODY"))
                val date = cursor.getLong(cursor.getColumnIndex("DATE"))

                //проверяем наличие телефона в списке разрешённых телефонов
                if (!(parseSmsDevice.items as ArrayList<String>).contains(address)) continue
                // A matching row with a null body throws here.
                if (!SmsParser.isNotExcluded(deviceContext, body!!)) continue
                // пропускаем SMS, которые уже есть в журнале
                val repositoryContext = parseSmsDevice.databaseRepository.context
                // A duplicate needs the same AccountId, exact text and DATE. The same text at
                // another date is imported again.
                val existing = repositoryContext.contentResolver.query(SmsJournalSecondaryContract.CONTENT_URI, SmsJournalContract.columns, "AccountId= ? AND SmsText = ? AND SmsDate = ? ", arrayOf((repositoryContext as HBApp).currentUser, body, date.toString()), null)
                if (existing != null && existing.count > 0) {
                    existing.close()
                    continue
                }
                existing?.close()
                val receivedDate = cursor.getLong(cursor.getColumnIndex("DATE"))
                val sendDate = cursor.getLong(cursor.getColumnIndex("DATE_SENT"))
                smsData.add(SMSDevice(body, address!!, receivedDate, sendDate))
                // без фильтра "DATE > ?" читается не больше 15 SMS
                if (contentFilter.compareTo("DATE > ?") != 0 && smsData.size == 15) break
            } while (cursor.moveToNext())
        }
        cursor?.close()

        val currencyLists = databaseRepository.getCurrencyLists()
        // accountId is only dereferenced inside the loop, so a null user throws only when there is
        // SMS to parse.
        val accountId = (context as HBApp).currentUser

        val journalSMSList = ArrayList<JournalSMS>()
        for (sms in smsData) {
            // The first template that gives a non-null result wins, and both loops stop there. The
            // order of banks and templates therefore decides between overlapping templates.
            val actions = SmsTemplateParser.findTemplatesByPhone(sms.address)
            var journalSMS: JournalSMS? = null
            for (bankSMS in actions) {
                for (action in bankSMS.templates) {
                    journalSMS = SmsTemplateParser.toJournalSms(sms, action, currencyLists, bankSMS.dateformats.toMutableList(), bankSMS, accountId!!)
                    if (journalSMS != null) break
                }
                if (journalSMS != null) break
            }
            if (journalSMS == null) {
                // An SMS no template matched is still stored, with its text, sender, date and
                // default values.
                journalSMS = JournalSMS(sms.address, sms.body, accountId!!, 0, sms.receivedDate, -1, 0.0, 0, "", "", "", 0, false, "", -1, false, false)
            } else if (journalSMS.accountName.startsWith("CARD_EMPTY_")) {
                val projection = arrayOf("SmsAccountName", "SmsAccountNameIn", "SmsAccountNameOut")
                val sqlQuery = "AccountId = ?  AND SmsBank = ?"
                val selectionArgs = arrayOf((databaseRepository.context as HBApp).currentUser, journalSMS.bankName)
                val simpleAccName: String? = getSimpleAccountName(sqlQuery, projection, selectionArgs)
                if (simpleAccName != null) {
                    journalSMS.accountName = simpleAccName
                    if (journalSMS.accountNameIn == "EMPTY") {
                        journalSMS.accountNameIn = simpleAccName
                    }
                    if (journalSMS.accountNameOut == "EMPTY") {
                        journalSMS.accountNameOut = simpleAccName
                    }
                }
            }
            journalSMSList.add(journalSMS)
        }
        for (sms in journalSMSList) {
            // Each row is inserted on its own. A failure partway leaves the earlier rows stored.
            val values = ContentValues()
            values.put("SmsDate", sms.date)
            values.put("SmsBank", sms.bankName)
            values.put("SmsStatus", sms.smsStatus)
            values.put("SmsText", sms.smsText)
            values.put("AccountId", sms.accountId)
            values.put("SmsTypeVariant", sms.typeVariant)
            values.put("SmsSumValue", sms.money)
            values.put("SmsCurrency", sms.currency)
            values.put("SmsAccountName", sms.accountName)
            values.put("SmsAccountNameIn", sms.accountNameIn)
            values.put("SmsAccountNameOut", sms.accountNameOut)
            values.put("SmsAddedToDb", sms.addedToDb)
            values.put("SmsDescription", sms.description)
            values.put("SmsIdTransaction", sms.idTransaction)
            values.put("IsShowSms", if (isVisible) 1 else 0)
            smsRepository.context.contentResolver.insert(SmsJournalContract.CONTENT_URI, values)
        }
        // The returned list also holds SMS no template matched.
        return journalSMSList
    }

    /**
     * Ищет в журнале SMS простое имя счёта (начинающееся с `ACCOUNT_`) в колонках [projection].
     *
     * @param selection     SQL-условие выборки
     * @param projection    колонки для проверки на наличие простого имени
     * @param selectionArgs аргументы для условия [selection]
     * @return найденное простое имя счёта или `null`
     */
    private fun getSimpleAccountName(selection: String?, projection: Array<out String?>, selectionArgs: Array<out String?>): String? {
        val contentResolver = databaseRepository.context.contentResolver
        val accountUri = SmsJournalContract.CONTENT_URI
        val cursor = contentResolver.query(accountUri, projection, selection, selectionArgs, null)

        if (cursor == null || cursor.count <= 0) return null

        try {
            // Each row is checked in the priority order below, and the first row holding any
            // ACCOUNT_ name decides the result.
            cursor.moveToFirst()
            do {
                val smsAccountNameIn = cursor.getString(cursor.getColumnIndex("SmsAccountNameIn"))
                val smsAccountNameOut = cursor.getString(cursor.getColumnIndex("SmsAccountNameOut"))
                val smsAccountName = cursor.getString(cursor.getColumnIndex("SmsAccountName"))
                
                // Проверяем по приоритету: основное поле > исходящий > входящий
                when {
                    smsAccountName.startsWith("ACCOUNT_") -> return smsAccountName
                    smsAccountNameOut.startsWith("ACCOUNT_") -> return smsAccountNameOut
                    smsAccountNameIn.startsWith("ACCOUNT_") -> return smsAccountNameIn
                }
            } while (cursor.moveToNext())
        } finally {
            cursor.close()
        }
        return null
    }

    
}
