/*
 * Reads the current user's SMS journal rows from a content provider into JournalSMS objects and
 * gives each message a numeric status. The status depends on template match, account name, card
 * mappings, accounts and currencies. processSms and computeDisplayMode reload mappings, accounts
 * and currencies from DatabaseRepository, and the helper checks read those cached lists. Messages
 * whose status changed go to SmsStatusUpdate on an IO coroutine. computeDisplayMode links eligible
 * messages to transactions and picks a DisplayMode from how many it linked.
 */
package app.backup

import android.content.Context
import android.database.Cursor
import app.parcel.CardNumberEntry
import app.sms2.DisplayMode
import app.textformat.SmsTemplateParser
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.SmsJournalContract
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.currency.Currency
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmsJournal(
    val context: Context,
    val repository: DatabaseRepository,
) {
    /**
     * These three lists stay empty until processSms or computeDisplayMode runs, and each such call
     * replaces them.
     */
    var mappings: ArrayList<CardNumberEntry> = ArrayList()
    var accounts: ArrayList<Account> = ArrayList()
    var currencies: ArrayList<Currency> = ArrayList()

    /**
     * A linear scan; the deleted flag must equal isDeleted exactly, so false never matches a
     * deleted entry with the same id.
     */
    fun hasCurrency(sms: JournalSMS, isDeleted: Boolean): Boolean {
        for (c in currencies) {
            if (c.currencyListId == sms.currency && c.deleted == isDeleted) return true
        }
        return false
    }

    /**
     * True only for a non-default currency whose daily rate is exactly 0.0. A default-currency SMS
     * is never zero-balance, whatever its rate.
     */
    fun hasZeroBalance(sms: JournalSMS): Boolean =
        !repository.isDefaultCurrency(sms) &&
            repository.getDailyRate(repository.findCurrencyId(sms.currency.toString())) == 0.0

    /**
     * All three fields must match exactly, so includeDeleted=true finds only deleted accounts, not
     * deleted and live ones together.
     */
    fun hasAccount(id: Int, includeDeleted: Boolean, checkHidden: Boolean): Boolean {
        for (a in accounts) {
            if (a.id == id && a.deleted == includeDeleted && a.hidden == checkHidden) return true
        }
        return false
    }

    /**
     * Links only when the currency has a live entry and no deleted one, the SMS is not
     * zero-balance, and idTransaction is -1. It returns whether it linked.
     */
    fun tryAddTransaction(sms: JournalSMS): Boolean =
        if (resolveStatusCode(sms) == null && !hasZeroBalance(sms) && sms.idTransaction == -1) {
            repository.linkSmsTransaction(sms)
            true
        } else {
            false
        }

    // 6 when the SMS currency is marked deleted, 9 when it is not in the currency list at all.
    fun resolveStatusCode(sms: JournalSMS): Int? =
        when {
            // A deleted entry wins even when a live entry with the same id also exists.
            hasCurrency(sms, true) -> 6
            hasCurrency(sms, false) -> null
            hasCurrency(sms, true) -> null
            else -> 9
        }

    /**
     * Returns 10 when the currency is default or has a nonzero rate, otherwise 5. It is always the
     * opposite of hasZeroBalance.
     */
    fun getFallbackStatus(sms: JournalSMS): Int =
        if (repository.isDefaultCurrency(sms) ||
            repository.getDailyRate(repository.findCurrencyId(sms.currency.toString())) != 0.0
        ) {
            10
        } else {
            5
        }

    // Only the first mapping with this name decides.
    fun isAccountMatch(
        accountName: String,
        includeDeleted: Boolean,
        checkHidden: Boolean,
    ): Boolean {
        // The first mapping can be of any type. A name with no mapping returns false.
        for (entry in mappings) {
            if (entry.name == accountName) {
                return hasAccount(entry.accountId.toInt(), includeDeleted, checkHidden)
            }
        }
        return false
    }

    // Recomputes the status of every SMS; the ones whose status changed go to SmsStatusUpdate.
    fun processSms(sms: ArrayList<JournalSMS>): ArrayList<JournalSMS> {
        // Reloaded here so every helper check in the loop below sees current data rather than the
        // lists from an earlier call.
        mappings = repository.getCards()
        accounts = repository.getAccounts()
        currencies = repository.getCurrencies()
        val resultList = ArrayList<JournalSMS>()
        val smsToUpdate = ArrayList<JournalSMS>()
        for (journalSMS in sms) {
            // Stays 0 for typeVariant values other than 0, 1 and 2, such as -1, which the when
            // below does not handle.
            var smsStatus = 0
            when (journalSMS.typeVariant) {
                0, 1 -> {
                    // This block handles messages whose description matches no template. The
                    // else-if chain starting at the second EMPTY check handles matched ones.
                    if (repository.findMatch(
                            journalSMS.typeVariant,
                            journalSMS.description,
                        ) == null
                    ) {
                        // An EMPTY account name gives status 5 whether or not a template matched.
                        if (journalSMS.accountName == "EMPTY") {
                            smsStatus = 5
                        } else if (journalSMS.accountName.startsWith("ACCOUNT_")) {
                            // For "ACCOUNT_12" this yields 12. A non-numeric suffix makes toInt
                            // throw NumberFormatException, which ends the whole batch.
                            val accountId = journalSMS.accountName.replace("ACCOUNT_", "").toInt()
                            smsStatus =
                                if (!hasAccount(accountId, true, false)) {
                                    when {
                                        // resolveStatusCode runs twice here, but it reads only the
                                        // cached currency list, so both calls agree.
                                        resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                                        journalSMS.addedToDb && journalSMS.idTransaction != -1 -> 3
                                        journalSMS.addedToDb && journalSMS.idTransaction == -1 -> 4
                                        else -> 5
                                    }
                                } else {
                                    5
                                }
                        } else if (!hasMapping(0, journalSMS.accountName, mappings) &&
                            !hasMapping(1, journalSMS.accountName, mappings)
                        ) {
                            // The name matches neither a type-0 nor a type-1 card mapping.
                            smsStatus = 5
                        } else if (hasMapping(1, journalSMS.accountName, mappings)) {
                            // A type-1 mapping exists, but isAccountMatch checks the first mapping
                            // with this name, which may be of another type. Status 7 results
                            // unless that account is live and hidden.
                            smsStatus =
                                if (!isAccountMatch(
                                        journalSMS.accountName,
                                        false,
                                        true,
                                    )
                                ) {
                                    7
                                } else {
                                    when {
                                        resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                                        hasZeroBalance(journalSMS) -> 5
                                        journalSMS.addedToDb && journalSMS.idTransaction == -1 -> 4
                                        else -> 3
                                    }
                                }
                        } else {
                            // Only type-0 mappings reach here, and no account check comes before
                            // the currency and balance checks.
                            smsStatus =
                                when {
                                    resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                                    hasZeroBalance(journalSMS) -> 5
                                    journalSMS.addedToDb && journalSMS.idTransaction == -1 -> 4
                                    else -> 3
                                }
                        }
                    } else if (journalSMS.accountName == "EMPTY") {
                        smsStatus = 5
                    } else if (journalSMS.accountName.startsWith("ACCOUNT_")) {
                        val accountId = journalSMS.accountName.replace("ACCOUNT_", "").toInt()
                        smsStatus =
                            if (!hasAccount(accountId, true, false)) {
                                when {
                                    resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                                    // Matched messages that are already linked get 1. Otherwise
                                    // getFallbackStatus gives 10 or 5 from the currency rate.
                                    journalSMS.addedToDb && journalSMS.idTransaction != -1 -> 1
                                    else -> getFallbackStatus(journalSMS)
                                }
                            } else {
                                // The unmatched half gives 5 here, but with a template match an
                                // existing deleted, non-hidden account gives 7.
                                7
                            }
                    } else if (!hasMapping(0, journalSMS.accountName, mappings) &&
                        !hasMapping(1, journalSMS.accountName, mappings)
                    ) {
                        // A template matched, but the name has no card mapping, so the status is
                        // 2.
                        smsStatus = 2
                    } else if (!hasMapping(1, journalSMS.accountName, mappings)) {
                        // Only type-0 mappings reach here. Linkage state decides 1 or 4 before
                        // falling back to the rate-based 10 or 5.
                        smsStatus =
                            when {
                                resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                                journalSMS.addedToDb && journalSMS.idTransaction != -1 -> 1
                                journalSMS.addedToDb && journalSMS.idTransaction == -1 -> 4
                                else -> getFallbackStatus(journalSMS)
                            }
                    } else {
                        smsStatus =
                            if (!isAccountMatch(
                                    journalSMS.accountName,
                                    false,
                                    true,
                                )
                            ) {
                                7
                            } else {
                                when {
                                    resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                                    hasZeroBalance(journalSMS) -> 5
                                    journalSMS.addedToDb && journalSMS.idTransaction == -1 -> 4
                                    else -> 3
                                }
                            }
                    }
                }
                // For typeVariant 2 the template and account checks are skipped. Only the currency
                // and linkage decide, with 5 as the default.
                2 -> {
                    smsStatus =
                        when {
                            resolveStatusCode(journalSMS) != null -> resolveStatusCode(journalSMS)!!
                            journalSMS.addedToDb && journalSMS.idTransaction != -1 -> 1
                            journalSMS.addedToDb && journalSMS.idTransaction == -1 -> 4
                            else -> 5
                        }
                }
            }
            // The status is written back into the same object, so resultList and smsToUpdate share
            // instances.
            if (smsStatus != journalSMS.smsStatus) {
                smsToUpdate.add(journalSMS)
                journalSMS.smsStatus = smsStatus
            }
            // A status of 10 gets a category label. With no subcategory id it is "A"; with one it
            // is "A / B". A missing category becomes an empty string, giving for example " / B".
            if (journalSMS.smsStatus == 10) {
                val main = repository.findMatch(journalSMS.typeVariant, journalSMS.description)
                if (main != null) {
                    if (main.subCategoryId == 0L) {
                        val category = repository.getCategory(main.categoryId)?.category
                        journalSMS.category = category ?: ""
                    } else {
                        val command =
                            (repository.getCategory(main.categoryId)?.category ?: "") + " / " +
                                (repository.getCategory(main.subCategoryId)?.category ?: "")
                        journalSMS.category = command
                    }
                }
            }
            // For typeVariant -1, bankName is looked up as a phone in SmsTemplateParser. If any
            // template is found, bankName is replaced with the first one's bank name.
            if (journalSMS.typeVariant == -1) {
                val smsHash = SmsTemplateParser.findTemplatesByPhone(journalSMS.bankName)
                if (smsHash.isNotEmpty()) {
                    journalSMS.bankName = smsHash[0].bankname
                }
            }
            resultList.add(journalSMS)
        }
        // The launch is not awaited, so the list is returned before the updates finish. It also
        // launches when smsToUpdate is empty.
        CoroutineScope(Dispatchers.IO).launch { SmsStatusUpdate(smsToUpdate, this@SmsJournal).run() }
        return resultList
    }

    companion object {
        /**
         * True when some entry has both this exact name and this type. Within this class the
         * callers pass type 0 or 1.
         */
        fun hasMapping(
            entryType: Int,
            accountName: String,
            list: List<CardNumberEntry>,
        ): Boolean =
            list.any { it.name == accountName && it.type == entryType }

        /**
         * Reads the first row before calling moveToNext, so the cursor must hold at least one row.
         * loadPage and loadRecentSms check count > 0 first.
         */
        fun readJournalSms(cursor: Cursor): ArrayList<JournalSMS> {
            val resultList = ArrayList<JournalSMS>()
            cursor.moveToFirst()
            do {
                val bankName = cursor.getString(cursor.getColumnIndex("SmsBank"))
                val smsText = cursor.getString(cursor.getColumnIndex("SmsText"))
                val accountId = cursor.getString(cursor.getColumnIndex("AccountId"))
                val smsDate = cursor.getLong(cursor.getColumnIndex("SmsDate"))
                val smsStatus = cursor.getInt(cursor.getColumnIndex("SmsStatus"))
                val smsTypeVariant = cursor.getInt(cursor.getColumnIndex("SmsTypeVariant"))
                val smsSumValue = cursor.getDouble(cursor.getColumnIndex("SmsSumValue"))
                val smsCurrency = cursor.getInt(cursor.getColumnIndex("SmsCurrency"))
                val smsAccountName = cursor.getString(cursor.getColumnIndex("SmsAccountName"))
                val smsAccountNameIn = cursor.getString(cursor.getColumnIndex("SmsAccountNameIn"))
                val smsAccountNameOut = cursor.getString(cursor.getColumnIndex("SmsAccountNameOut"))
                val smsId = cursor.getLong(cursor.getColumnIndex("_id"))
                // Integer flags become true only when exactly 1. Any other value reads as false.
                val smsAddedToDb = cursor.getInt(cursor.getColumnIndex("SmsAddedToDb")) == 1
                val smsDescription = cursor.getString(cursor.getColumnIndex("SmsDescription"))
                val smsIdTransaction = cursor.getInt(cursor.getColumnIndex("SmsIdTransaction"))
                val smsDeleted = cursor.getInt(cursor.getColumnIndex("SmsDeleted")) == 1
                val smsIsShow = cursor.getInt(cursor.getColumnIndex("IsShowSms")) == 1
                resultList.add(
                    JournalSMS(
                        bankName,
                        smsText,
                        accountId,
                        smsStatus,
                        smsDate,
                        smsTypeVariant,
                        smsSumValue,
                        smsCurrency,
                        smsAccountName,
                        smsAccountNameIn,
                        smsAccountNameOut,
                        smsId,
                        smsAddedToDb,
                        smsDescription,
                        smsIdTransaction,
                        smsDeleted,
                        smsIsShow,
                    ),
                )
            } while (cursor.moveToNext())
            return resultList
        }
    }

    /**
     * The page size is 15, newest SmsDate first: page 0 covers rows 0 to 14, and page 2 starts at
     * offset 30.
     */
    fun loadPage(page: Int): ArrayList<JournalSMS> {
        val allLoadedSms = ArrayList<JournalSMS>()
        // The context must be an HBApp, since its currentUser fills the AccountId filter. Any
        // other Context type makes the cast throw.
        val cursor: Cursor? =
            context.contentResolver.query(
                SmsJournalContract.contentUri,
                SmsJournalContract.columns,
                "AccountId= ?",
                arrayOf((context as HBApp).currentUser),
                " SmsDate desc limit 15 offset ${page * 15}",
            )
        // A null or empty cursor leaves the list empty, and processSms then returns an empty list.
        if (cursor != null && cursor.count > 0) {
            val newSms = readJournalSms(cursor)
            allLoadedSms.addAll(newSms)
        }
        cursor?.close()
        return processSms(allLoadedSms)
    }

    /**
     * Returns the newest recentDays × 15 rows, so 3 gives 45, ordered by SmsDate with no date
     * filter.
     */
    fun loadRecentSms(recentDays: Int): ArrayList<JournalSMS> {
        val allLoadedSms = ArrayList<JournalSMS>()
        val cursor: Cursor? =
            context.contentResolver.query(
                SmsJournalContract.contentUri,
                SmsJournalContract.columns,
                "AccountId= ?",
                arrayOf((context as HBApp).currentUser),
                " SmsDate desc limit ${recentDays * 15}",
            )
        if (cursor != null && cursor.count > 0) {
            val newSms = readJournalSms(cursor)
            allLoadedSms.addAll(newSms)
        }
        cursor?.close()
        return processSms(allLoadedSms)
    }

    /**
     * Links every message that is not type 2 or EMPTY, has a template match and a type-0 mapping,
     * and whose first mapping points to a live, non-hidden account. It then classifies the batch
     * by how many were linked.
     */
    fun computeDisplayMode(allLoadedSms: ArrayList<JournalSMS>): DisplayMode {
        var countAdded = 0
        mappings = repository.getCards()
        accounts = repository.getAccounts()
        currencies = repository.getCurrencies()

        for (sms in allLoadedSms) {
            if (sms.typeVariant != 2 && sms.accountName != "EMPTY") {
                val isRegexValid = repository.findMatch(sms.typeVariant, sms.description) != null
                if (isRegexValid &&
                    hasMapping(0, sms.accountName, mappings) &&
                    isAccountMatch(sms.accountName, false, false)
                ) {
                    // Counts only links made in this call. Messages already linked fail
                    // tryAddTransaction because idTransaction is not -1.
                    if (tryAddTransaction(sms)) countAdded++
                }
            }
        }

        // The empty check comes first, so zero messages never count as all added. For example,
        // with 5 messages: 5 linked gives SHOW_ONLY_ADDED, 0 linked gives SHOW_ONLY_RECOGNIZED,
        // and 2 linked gives SHOW_ALL.
        return when {
            allLoadedSms.isEmpty() -> DisplayMode.SHOW_NOTHING
            countAdded == allLoadedSms.size -> DisplayMode.SHOW_ONLY_ADDED
            countAdded == 0 -> DisplayMode.SHOW_ONLY_RECOGNIZED
            else -> DisplayMode.SHOW_ALL
        }
    }
}
