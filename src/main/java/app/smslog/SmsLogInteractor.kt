/*
 * Gathers SMS-log operations behind one injected object. Journal and match rows are deleted or
 * flagged directly through the application's content resolver, scoped by the current user read
 * from the HBApp context. Category and account work is forwarded to the repository and the
 * category store. Paging runs through the data-source factory, whose latest source is invalidated
 * or retried on request and whose state is exposed through switchMap. Incoming messages pass
 * through processIncomingSms, which reloads lookup lists on the SMS journal before deciding
 * whether to link a transfer or add a transaction.
 */
package app.smslog

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import kotlinx.coroutines.CoroutineScope
import app.backup.MelveVelRepository
import app.backup.SmsJournal
import app.sms2.CountOldRecords
import app.sms2.DisplayMode
import app.sms2.SmsImporter
import app.sms2.SmsViewModel
import app.sms2.ThrowExceptionOnResumeAlt
import app.textformat.CoroutineLauncher
import app.ui.base.CategoryStore
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.SmsJournalContract
import com.midabex.melvevel.SmsMatchContract
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import javax.inject.Inject
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSourceFactory

class SmsLogInteractor @Inject constructor(
    private val smsDataFactory: SmsDataSourceFactory,
    private val loadingSmsObserver: SmsViewModel,
    private val smsRepository: SmsJournal,
    private val databaseRepositoryImpl: SmsImporter,
    private val databaseRepository: MelveVelRepository,
    private val categoryHelper: CategoryStore
) {
    /**
     * Fetched once when the interactor is built; getCategoriesLiveData returns this same instance
     * every time, so all observers share it.
     */
    private val categoriesLiveData = categoryHelper.getCategories()

    private val ledgerCategoriesLiveData = categoryHelper.getSubcategories()

    fun deleteSms(sms: JournalSMS) {
        databaseRepository.linkSmsTransaction(sms)
    }

    /**
     * With no current user nothing happens. An empty list means everything: every journal and
     * match row of the user is deleted outright and the method returns. Otherwise each listed item
     * is only flagged Deleted = 1 by its id, with one update per item.
     */
    fun markSmsListDeleted(list: ArrayList<JournalSMS>) {
        val context = databaseRepository.context as HBApp
        val owner = context.currentUser
        if(owner != null) {
            if (list.isEmpty()) {
                context.contentResolver.delete(
                    SmsJournalContract.CONTENT_URI,
                    "AccountId= ?",
                    arrayOf(context.currentUser)
                )
                context.contentResolver.delete(
                    SmsMatchContract.CONTENT_URI,
                    "UserAccountId= ?",
                    arrayOf(context.currentUser)
                )
                return
            }

            val cv = ContentValues()
            cv.put("Deleted", 1)
            for (item in list) {
                context.contentResolver.update(
                    SmsJournalContract.CONTENT_URI, cv,
                    "AccountId= ? AND _id = ?",
                    arrayOf(context.currentUser, item.id.toString())
                )
            }
        }
    }

    /**
     * Removes only the current user's match rows; journal rows stay in place. The context must be
     * an HBApp, or the cast throws ClassCastException.
     */
    fun deleteAllUserSms() {
        val context = databaseRepository.context
        context.contentResolver.delete(SmsMatchContract.CONTENT_URI,
            "UserAccountId = ?",
            arrayOf((context as HBApp).currentUser))
    }

    /**
     * Issues one delete per item, filtered by user and description. Items that share a description
     * repeat a delete that then finds nothing, and an empty list does nothing.
     */
    fun deleteSmsByDescription(list: ArrayList<JournalSMS>) {
        val context = databaseRepository.context
        for (itm in list) {
             context.contentResolver.delete(SmsMatchContract.CONTENT_URI,
                "UserAccountId = ?  AND Description = ?",
                 arrayOf((context as HBApp).currentUser, itm.description))
        }
    }



    fun getCategoriesByType(type: Int): ArrayList<CategoryModel> {
        return databaseRepository.getCategories(type)
    }

    fun findCategory(categoryId: Long): CategoryModel? {
        return categoryHelper.findCategory(categoryId)
    }

    fun getCategoriesLiveData(): MutableLiveData<List<CategoryModel>> {
        return categoriesLiveData
    }

    /**
     * Counts rows whose Deleted column equals "0". A null cursor yields 0, and the cursor is
     * closed once its count has been read.
     */
    fun countDeletedSms(): Int {
        val context = databaseRepository.context
        val c = context.contentResolver.query(
            CurrencyContract2.CONTENT_URI,
                arrayOf("Deleted"),
		"Deleted = ?",
                arrayOf("0"),
                null
        )
        var res = 0
        c?.let{
            res = it.count
            it.close()
        }
        return res
    }

    /**
     * The try covers only starting the deferred work: if launching CountOldRecords throws, a
     * ThrowExceptionOnResumeAlt job carrying that exception is launched instead. The await sits
     * outside the try, so failures raised while awaiting reach the caller.
     */
    suspend fun loadSmsSuspend(): Any {
        return try {
            CoroutineLauncher.launchAsync(CountOldRecords(databaseRepositoryImpl, null) as suspend CoroutineScope.() -> Any)
        } catch (e: Exception) {
            CoroutineLauncher.launchAsync(ThrowExceptionOnResumeAlt(e, null) as suspend CoroutineScope.() -> Any)
        }.await()
    }

    fun getSmsDataFactory(): SmsDataSourceFactory {
        return smsDataFactory
    }

    /**
     * Whenever the factory publishes a new data source, switchMap drops the previous source's
     * state and follows the new source's state through ViewModelPagingGetter.
     */
    fun getSmsPagedList(): LiveData<*> {
        return smsDataFactory.newsDataSourceLiveData.switchMap { ViewModelPagingGetter.instance(it) as LiveData<Any?> }
    }

    fun getLedgerCategoriesLiveData(): MutableLiveData<List<CategoryModel>> {
        return ledgerCategoriesLiveData
    }
    fun getCategoriesForAccount(ledgerId: Int): ArrayList<CategoryModel> {
        return databaseRepository.getSubCategories(ledgerId)
    }

    /**
     * Does nothing until the factory has published a data source.
     */
    fun invalidatePagingSource() {
        smsDataFactory.newsDataSourceLiveData.value?.invalidate()
    }

    /**
     * Like invalidatePagingSource, this does nothing while no data source exists; retry goes to
     * the current source only.
     */
    fun refreshSmsList() {
        smsDataFactory.newsDataSourceLiveData.value?.retry()
    }

    fun findAccountIdByName(type: Int, name: String): Long? {
        return databaseRepository.findOrCreateCategory(type, name)
    }

    fun assignCategoryToSms(it: CategoryModel, sms: JournalSMS) {
        databaseRepository.updateMatch(it, sms)
    }

    fun createAccount(type: Int, name: String, parentCategoryId: Int): Long? {
        return databaseRepository.findOrCreateSubCategory(type, name, parentCategoryId)
    }

    fun setCategoryLink(newCategoryId: Long?, smsCategoryId: Long?) {
        categoryHelper.select(smsCategoryId, newCategoryId)
    }

    fun setCategoryEnabled(name: String, enabled: Boolean) {
        categoryHelper.selectByName(name, enabled)
    }

    /**
     * The when picks the first branch that fits, so a message with typeVariant 2 is never checked
     * by findMatch, even when its own branch does not act. The return statements inside apply are
     * non-local and leave processIncomingSms itself.
     */
    fun processIncomingSms(sms: JournalSMS) {
        smsRepository.apply {
            // reload the lookup lists before matching the message
            mappings = repository.getCards()
            accounts = repository.getAccounts()
            currencies = repository.getCurrencies()
            // Links the message only while idTransaction is -1; a message with any other
            // idTransaction is left alone.
            fun transfer(msg: JournalSMS) {
                repository.apply {
                    if (msg.idTransaction == -1) {
                        linkSmsTransaction(msg)
                    }
                }
            }
            when {
                // A transfer is linked only when no status code is resolved, neither side is
                // "EMPTY" and both sides pass the checks below. Any failed check returns without
                // linking.
                sms.typeVariant == 2 -> {
                    val warr =  resolveStatusCode(sms)
                    if (warr == null &&
                        sms.accountNameIn != "EMPTY" && sms.accountNameOut != "EMPTY") {
                        when {
                            // For "ACCOUNT_12" the prefix is removed and hasAccount(12,
                            // includeDeleted = true, checkHidden = false) is called. A true answer
                            // stops processing, so the inbound side passes only when the answer is
                            // false. A non-numeric suffix makes toInt throw NumberFormatException.
                            sms.accountNameIn.startsWith("ACCOUNT_") -> {
                                if (hasAccount(
                                        sms.accountNameIn.replace("ACCOUNT_", "").toInt(),
                                        includeDeleted = true,
                                        checkHidden = false
                                    )
                                )
                                    return

                            }
                            // A type-1 mapping on the inbound name stops processing at once.
                            SmsJournal.hasMapping(
                                1, sms.accountNameIn,
                                mappings
                            ) -> return
                            // With a type-0 mapping, the inbound side passes only when
                            // isAccountMatch returns false. A name with no mapping and no prefix
                            // stops in the else branch.
                            SmsJournal.hasMapping(
                                0, sms.accountNameIn,
                                mappings
                            ) -> {
                                if (isAccountMatch(sms.accountNameIn, true, false)) {
                                    return
                                }
                            }

                            else -> return
                        }
                        when {
                            // The outbound side applies the same prefix rule, again with
                            // includeDeleted = true.
                            sms.accountNameOut.startsWith("ACCOUNT_") -> {
                                if (hasAccount(
                                        sms.accountNameOut.replace("ACCOUNT_", "").toInt(),
                                        includeDeleted = true,
                                        checkHidden = false
                                    )
                                )
                                    return
                            }
                            // Here a type-0 mapping passes only when the name has no type-1
                            // mapping as well and isAccountMatch is false. A name with only a
                            // type-1 mapping falls to else and stops.
                            SmsJournal.hasMapping(
                                0,
                                sms.accountNameOut,
                                mappings
                            ) -> {
                                if (SmsJournal.hasMapping(
                                        1,
                                        sms.accountNameOut,
                                        mappings
                                    ) || isAccountMatch(sms.accountNameOut, true, false)
                                ) {
                                    return
                                }
                            }

                            else -> return
                        }
                        transfer(sms)
                    }
                }

                // For any other type, work goes on only when a match exists for the type and
                // description. tryAddTransaction then runs only if hasAccount answers true for an
                // "ACCOUNT_" number, this time with includeDeleted = false, or if the name has a
                // type-0 mapping that isAccountMatch accepts. Any other name is ignored.
                repository.findMatch(sms.typeVariant, sms.description) != null -> {
                    when {
                        sms.accountName.startsWith("ACCOUNT_") -> {
                            if (hasAccount(
                                    sms.accountName.replace("ACCOUNT_", "")
                                        .toInt(), includeDeleted = false, checkHidden = false
                                )
                            ) {
                                tryAddTransaction(sms)
                            }
                        }
                        SmsJournal.hasMapping(
                            0,
                            sms.accountName,
                            mappings
                        ) -> {
                            if (isAccountMatch(sms.accountName, false, false)) {
                                tryAddTransaction(sms)
                            }
                        }
                    }
                }

            }
        }
    }

    fun removeCategory(categoryHelperById: Int) {
        categoryHelper.loadCategoriesByType(categoryHelperById)
    }

    /**
     * The display state is set to SHOW_NOTHING before the update. A single update then switches
     * every row of the current user from IsShowSms 0 to 1.
     */
    fun markSmsVisible() {
        loadingSmsObserver.setState(DisplayMode.SHOW_NOTHING)
        val cv = ContentValues()
        cv.put("IsShowSms", 1)
        val context = databaseRepository.context
        context.contentResolver.update(
            SmsJournalContract.CONTENT_URI, cv,
            "AccountId= ?  AND IsShowSms = ? ",
            arrayOf((context as HBApp).currentUser, "0")
        )
    }

    fun applySmsToAccount(smsItem: JournalSMS, selectedAccount: Int, card: String) {
        databaseRepository.processCardSmsAsync(smsItem, selectedAccount, card)
    }
}
