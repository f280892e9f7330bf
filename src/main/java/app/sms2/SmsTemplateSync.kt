/*
 * Keeps the app's SMS templates and exceptions current and re-applies them to stored messages that
 * no template has recognized. checkTemplateUpdate chooses between two paths. One path is a refresh
 * launched on the IO scope. The other reads the saved JSON files, and loadFromFiles falls back to
 * the bundled raw resources when those files are empty or unreadable. syncTemplates fetches both
 * lists, stores them on HBApp and writes them to templates.txt and exceptions.txt, then re-parses
 * the user's unrecognized journal rows, updating the matched ones and deleting some unmatched
 * ones. Every path ends in notifyComplete, so onComplete should be assigned before any of them
 * starts.
 */
package app.sms2

import app.backup.DatabaseRepository
import app.backup.SmsJournal
import app.backup.VersionFetcher
import app.sms3.SmsConstants
import app.sms3.SmsParser
import app.textformat.SmsTemplateParser
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.SmsJournalContract
import com.midabex.newhomebuh.domain.models.currency.CurrencyList
import com.midabex.newhomebuh.domain.models.sms.BankSMS
import com.midabex.newhomebuh.domain.models.sms.ExceptionsSMS
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.models.sms.SMSDevice
import com.midabex.newhomebuh.domain.models.sms.VersionSMS
import android.content.ContentValues
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileNotFoundException

/**
 * Synchronizes SMS parsing templates from the remote server to the device.
 *
 * Responsibilities:
 * - Load templates and exceptions from local files or fallback to bundled assets
 * - Fetch updated templates from the remote API when a refresh is due
 * - Persist templates to local storage in kotlinx.serialization JSON format
 * - Coordinate language-specific template fetching based on user locale
 * - Re-parse stored unrecognized SMS with the new templates, deleting those that still match nothing
 *
 * @property templatesProvider Source of templates and exceptions
 * @property context Application context for file I/O and configuration
 * @property smsRepository Repository for accessing SMS journal
 * @property databaseRepository Repository for accessing currency list
 */
class SmsTemplateSync(
    val templatesProvider: VersionFetcher,
    val context: Context,
    val smsRepository: SmsJournal,
    val databaseRepository: DatabaseRepository,
) {
    /**
     * SupervisorJob stops one failed launched coroutine from cancelling the scope or its other
     * children; SyncExceptionHandler is built with this instance and added to every coroutine
     * launched here.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + SyncExceptionHandler(this))
    /**
     * Starts as a no-op. The load paths invoke it on the caller's thread, while syncTemplates
     * invokes it on the Main dispatcher.
     */
    var onComplete: () -> Unit = {}

    /**
     * Returns "ru" when the current locale's language is one of SmsConstants.languageCodes and
     * "en" otherwise; context must be an HBApp or the cast throws.
     */
    fun getTemplateLanguage() : String {
        return if(SmsConstants.languageCodes.contains((context as HBApp).getCurrentLocale()?.language)) "ru" else "en"
    }

    // Sync templates with server if a refresh is due, otherwise load the saved ones
    fun checkTemplateUpdate() {
        val language = getTemplateLanguage()
        // The server's version is compared with the local one: a newer set is synced, else (or on
        // failure) the saved files load.
        val currentLocaleTemplateVersion = (context as HBApp).getLocalVersionTemplate()
        // When a refresh is due, the work runs in the background and this method returns at once;
        // otherwise loading happens synchronously on the calling thread.
        if (context.isRefreshTemplates()) {
            scope.launch {
                ReceiptRefreshContinuation(this@SmsTemplateSync, language, currentLocaleTemplateVersion).run()
            }
        }
        else {
            loadFromFiles()
        }
    }

    /**
     * Any exception while reading or decoding templates.txt, such as a missing file or bad JSON,
     * leaves the list empty.
     */
    fun loadFromFiles(){
        val myList = ArrayList<BankSMS>()
        try
        {
            myList.addAll(Json.decodeFromString(ListSerializer(BankSMS.serializer()), File(context.filesDir, "templates.txt").readText()))
        }
        catch (e: Exception){
            myList.clear()
        }
        // With no usable saved templates, everything comes from the bundled resources and
        // exceptions.txt is never read. That path also overwrites the saved version with the
        // bundled one.
        if(myList.isEmpty()) {
            loadFromRawResources()
            return
        }
        else (context as HBApp).setTemplate(myList)

        // Decoding exceptions.txt follows the same rule: a read or decode failure falls back to an
        // empty list.
        var myExceptions = ExceptionsSMS(ArrayList())
        try
        {
            myExceptions = Json.decodeFromString(ExceptionsSMS.serializer(), File(context.filesDir, "exceptions.txt").readText())
        }
        catch (e: Exception){
            myExceptions = ExceptionsSMS(ArrayList())
        }
        // An empty exceptions list is treated like an absent file: only the bundled exceptions are
        // loaded, keeping the saved templates and version.
        if(myExceptions.exceptions.isEmpty()) {
            // If readStream yields null, no exceptions are set and HBApp keeps whatever it held
            // before.
            SmsParser.readStream(context.resources.openRawResource(R.raw.exceptions))?.let {
                (context as HBApp).setExceptions(Json.decodeFromString(ExceptionsSMS.serializer(), it))
            }
        }
        else (context as HBApp).setExceptions(myExceptions)
        notifyComplete()
    }

    /**
     * Loads templates, exceptions and the version number from the bundled raw resources. Each
     * piece is skipped when its stream reads as null, but notifyComplete still runs.
     */
    fun loadFromRawResources() {
        var input = context.resources.openRawResource(R.raw.templates)

        SmsParser.readStream(input)?.let {
            (context as HBApp).setTemplate(Json.decodeFromString(ListSerializer(BankSMS.serializer()), it).toMutableList())
        }

        input = context.resources.openRawResource(R.raw.exceptions)

        SmsParser.readStream(input)?.let {
            (context as HBApp).setExceptions(Json.decodeFromString(ExceptionsSMS.serializer(), it))
        }

        input = context.resources.openRawResource(R.raw.version)

        SmsParser.readStream(input)?.let {
            // Saving the bundled version makes later comparisons start from what the app shipped
            // with.
            val version = Json.decodeFromString(VersionSMS.serializer(), it)
            (context as HBApp).saveLocaleVersion(version.version)
        }

        notifyComplete()
    }

    fun notifyComplete() {
        onComplete.invoke()
    }

    /**
     * Must be called from a coroutine. If either remote fetch throws, the saved version, refresh
     * time and files stay as they were and notifyComplete is not reached. Templates already placed
     * on HBApp by the first fetch remain set.
     */
    suspend fun syncTemplates(
        language: String,
        localeTemplateVersion: Int
    ) {
            val appContext = context as HBApp
            val templates = templatesProvider.templatesProvider.templateService.getSmsTemplates(language, "8")
            appContext.setTemplate(templates.toMutableList())
            val exceptions = templatesProvider.templatesProvider.templateService.getSmsExceptions(language, "8")
            appContext.setExceptions(exceptions)
            appContext.saveLocaleVersion(localeTemplateVersion)
            val timeNow = System.currentTimeMillis()
            appContext.saveTimeRefreshTemplate(timeNow)

            // The files are written from what HBApp now returns, not from the fetched values
            // directly. Exceptions are wrapped in ExceptionsSMS so the file matches what
            // loadFromFiles decodes.
            val listJson = Json.encodeToString(ListSerializer(BankSMS.serializer()), appContext.getTemplate())
            val exceptionJson = Json.encodeToString(ExceptionsSMS.serializer(), ExceptionsSMS(appContext.getExceptions()))
            writeFile(listJson, "templates.txt")
            writeFile(exceptionJson, "exceptions.txt")

            val filteredSmsList = arrayListOf<JournalSMS>()

            // Stored SMS of the current user that no template has recognized yet
            val repositoryContext = smsRepository.context
            val smsJournalList = arrayListOf<JournalSMS>()
            val repositoryApp = repositoryContext as HBApp
            // Without a current user no query runs and nothing is re-parsed. Otherwise rows with
            // SmsTypeVariant "-1" for that account are read newest first.
            if (repositoryApp.currentUser != null) {
                val cursor = repositoryApp.contentResolver.query(
                    SmsJournalContract.CONTENT_URI,
                    SmsJournalContract.columns,
                    "AccountId= ? AND SmsTypeVariant= ?",
                    arrayOf(repositoryApp.currentUser, "-1"),
                    "_id desc"
                )
                // A null or empty cursor leaves the list empty.
                if (cursor != null) {
                    if (cursor.count > 0) {
                        smsJournalList.addAll(SmsJournal.readJournalSms(cursor))
                    }
                    cursor.close()
                }
            }

            val listCurrencies = databaseRepository.getCurrencyLists()
            val currentUser = appContext.currentUser
            for (mSms in smsJournalList) {
                // Rows with a blank bank name are left untouched.
                if (mSms.bankName.isNotBlank()) {
                    // Throws if the app has no current user at this point.
                    currentUser!!
                    val device = SMSDevice(
                        mSms.smsText,
                        mSms.bankName,
                        mSms.date,
                        mSms.date
                    )
                    // When the phone lookup finds nothing, the fallback keeps entries of
                    // HBApp.smsTemplateList whose bankname equals the address exactly, case
                    // included.
                    var selectedSmsTemplates = SmsTemplateParser.findTemplatesByPhone(device.address)
                    if (selectedSmsTemplates.isEmpty()) {
                        val address = device.address
                        selectedSmsTemplates = ArrayList()
                        for (bankSms in HBApp.smsTemplateList) {
                            if (bankSms.bankname.equals(address, false)) {
                                selectedSmsTemplates.add(bankSms)
                            }
                        }
                    }

                    // Only the first template that parses is used.
                    val oneOfJournalSMS = getOneOfJournalSMS(selectedSmsTemplates, device, listCurrencies, currentUser, mSms.id)
                    if (oneOfJournalSMS != null) {
                        filteredSmsList.add(oneOfJournalSMS)
                    }
                    else {
                        val smsText = mSms.smsText
                        // An unmatched message is deleted only when SmsParser reports it as
                        // excluded; any other unmatched row stays in the journal unchanged.
                        if (!SmsParser.isNotExcluded(context, smsText)) {

                            // Every journal row of the current user with identical text is removed.
                            repositoryContext.contentResolver.delete(
                                SmsJournalContract.CONTENT_URI,
                                "SmsText= ? AND AccountId= ?",
                                arrayOf(smsText, currentUser)
                            )
                        }
                    }
                }
            }
            // Each matched row is overwritten in place by its original _id, so a row with id 42 is
            // updated with selection argument "42". Its status and fields come from
            // getOneOfJournalSMS.
            if (filteredSmsList.size > 0) {
                for (smsJournal in filteredSmsList) {
                    val values = ContentValues()
                    values.put("SmsDate", smsJournal.date)
                    values.put("SmsBank", smsJournal.bankName)
                    values.put("SmsStatus", smsJournal.smsStatus)
                    values.put("SmsText", smsJournal.smsText)
                    values.put("AccountId", smsJournal.accountId)
                    values.put("SmsTypeVariant", smsJournal.typeVariant)
                    values.put("SmsSumValue", smsJournal.money)
                    values.put("SmsCurrency", smsJournal.currency)
                    values.put("SmsAccountName", smsJournal.accountName)
                    values.put("SmsAccountNameIn", smsJournal.accountNameIn)
                    values.put("SmsAccountNameOut", smsJournal.accountNameOut)
                    values.put("SmsAddedToDb", smsJournal.addedToDb)
                    values.put("SmsDescription", smsJournal.description)
                    values.put("SmsIdTransaction", smsJournal.idTransaction)
                    values.put("IsShowSms", smsJournal.isShow)
                    repositoryContext.contentResolver.update(
                        SmsJournalContract.CONTENT_URI,
                        values,
                        "_id = ?",
                        arrayOf(smsJournal.id.toString())
                    )
                }
            }
            // Switching to Main means onComplete runs on the main thread after all database writes
            // are done.
            withContext(Dispatchers.Main) {
                notifyComplete()
            }
    }

    companion object {
        /**
         * Walks the template groups in list order and each group's templates in order. It returns
         * the first non-null toJournalSms result, rebuilt with the device body, the received date,
         * status 5 and the old row id so the caller can update that row.
         */
        private fun getOneOfJournalSMS(
            smsTemplates: ArrayList<BankSMS>,
            device: SMSDevice,
            listCurrency: ArrayList<CurrencyList>,
            currentUser: String?,
            idOldSms: Long
        ): JournalSMS? {
            for (smsTemplate in smsTemplates) {
                for (template in smsTemplate.templates) {
                    val newJournalSMS = SmsTemplateParser.toJournalSms(
                        device, template, listCurrency, smsTemplate.dateformats.toMutableList(), smsTemplate, currentUser!!)
                    if (newJournalSMS != null) {
                        return JournalSMS(
                            newJournalSMS.bankName,
                            device.body,
                            currentUser,
                            5,
                            device.receivedDate,
                            newJournalSMS.typeVariant,
                            newJournalSMS.money,
                            newJournalSMS.currency,
                            newJournalSMS.accountName,
                            newJournalSMS.accountNameIn,
                            newJournalSMS.accountNameOut,
                            idOldSms,
                            false,
                            newJournalSMS.description,
                            -1,
                            false,
                            false
                        )
                    }
                }
            }
            // Reached when the list is empty or no template parses the message.
            return null
        }
    }

    @Throws(FileNotFoundException::class)
    fun writeFile(json: String, fileName: String) {
        // Removes any existing file before writing. openFileOutput with MODE_PRIVATE creates the
        // file in app-private storage, and use closes the stream even if write throws. toByteArray
        // encodes the JSON as UTF-8.
        context.deleteFile(fileName)
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { outputStream ->
            outputStream.write(json.toByteArray())
        }
    }
}
