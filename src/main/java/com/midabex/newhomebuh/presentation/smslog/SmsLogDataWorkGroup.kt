/*
 * Serves as the data layer behind the SMS log screen. It forwards category and journal calls to
 * DatabaseRepository and CategoryHelper, and runs ContentResolver queries, updates and deletes
 * filtered by the currentUser of the HBApp context. It decides whether a parsed SMS becomes a
 * transaction through SmsRepository checks, and maps paging states to SmsStateResult for the view.
 * trySaveOperation refreshes the accounts, mappings and currencies held on smsRepository before
 * its checks read them.
 */
package com.midabex.newhomebuh.presentation.smslog

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.PagedList
import com.midabex.melvevel.CurrencyContract2 as DeletedItemsContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.SmsJournalContract as JournalContract
import com.midabex.melvevel.SmsMatchContract as SmsMatchModelContract
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.presentation.common.mvi.SmsLogAction
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSourceFactory
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS
import javax.inject.Inject
import app.sms2.CountOldRecords
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import app.sms2.SmsViewModel as LoadingSmsObserver
import app.sms2.DisplayMode as SmsObserverState
import app.sms2.SmsImporter as DatabaseRepositoryImpl
import app.backup.SmsJournal as SmsRepository
import app.backup.DatabaseRepository

class SmsLogDataWorkGroup @Inject constructor(
    private val smsDataFactory: SmsDataSourceFactory,
    private val loadingSmsObserver: LoadingSmsObserver,
    private val smsRepository: SmsRepository,
    private val databaseRepositoryImpl: DatabaseRepositoryImpl,
    private val databaseRepository: DatabaseRepository,
    private val categoryHelper: CategoryHelper,
) {

    fun updateTypeJournalItem(item: JournalSMS, type: Int, card: String) {
        databaseRepository.updateTypeJournalItem(item, type, card)
    }
    fun getSubcategories(type: Int): ArrayList<CategoryModel> = databaseRepository.getSubcategories(type)
    fun getCategories(type: Int): ArrayList<CategoryModel> = databaseRepository.getCategories(type)
    /**
     * Counts the DeletedItemsContract rows whose Deleted column equals "0" and closes the cursor
     * after reading it; a null cursor leaves the result at 0.
     */
    fun getCountCurrency(): Int {
        var currencyCount = 0
        databaseRepository.context.contentResolver.query(DeletedItemsContract.CONTENT_URI, arrayOf("Deleted"), "Deleted = ?", arrayOf("0"), null)?.let { cursor ->
            currencyCount = cursor.count
            cursor.close()
        }
        return currencyCount
    }
    fun saveCategory(selectedTab: Int, name: String): Long? = databaseRepository.saveCategory(selectedTab, name)

    /**
     * Reloads accounts, card mappings and currencies into smsRepository first, because hasMapping
     * and isAccountMatch below read those fields; without the reload they would check stale data.
     */
    fun trySaveOperation(sms: JournalSMS) {
        val repository = smsRepository.repository
        smsRepository.accounts = repository.getAccounts()
        smsRepository.mappings = repository.getCards()
        smsRepository.currencies = repository.getCurrencies()
        if (sms.typeVariant == 2) {//трансфер
            // A transfer goes on only if resolveStatusCode gives null and neither side is the
            // literal "EMPTY"; any failed check returns without saving.
            if (smsRepository.resolveStatusCode(sms) == null && sms.accountNameIn != "EMPTY" && sms.accountNameOut != "EMPTY") {
                if (sms.accountNameIn.startsWith("ACCOUNT_")) {//есть в сообщении Id счёта
                    // The digits after the prefix become the account id, e.g. "ACCOUNT_12" gives
                    // 12; a non-numeric tail makes toInt throw NumberFormatException.
                    val idValue = sms.accountNameIn.replace("ACCOUNT_", "").toInt()
                    if (smsRepository.hasAccount(idValue, true, false))
                        return
                } else {
                    // The incoming side passes only when hasMapping with 1 is false, hasMapping
                    // with 0 is true and isAccountMatch is false.
                    if (SmsRepository.hasMapping(1, sms.accountNameIn, smsRepository.mappings))
                        return
                    if (!SmsRepository.hasMapping(0, sms.accountNameIn, smsRepository.mappings) || smsRepository.isAccountMatch(sms.accountNameIn, true, false))
                        return
                }
                if (sms.accountNameOut.startsWith("ACCOUNT_")) {//есть в сообщении Id счёта
                    val idValue = sms.accountNameOut.replace("ACCOUNT_", "").toInt()
                    if (smsRepository.hasAccount(idValue, true, false))
                        return
                } else {
                    // The outgoing side runs the same three tests in a different order, with the
                    // same outcome: hasMapping 0 true, hasMapping 1 false, isAccountMatch false.
                    if (!SmsRepository.hasMapping(0, sms.accountNameOut, smsRepository.mappings))
                        return
                    if (SmsRepository.hasMapping(1, sms.accountNameOut, smsRepository.mappings) || smsRepository.isAccountMatch(sms.accountNameOut, true, false))
                        return
                }
                // Even after every check passes, the SMS is added only when idTransaction is -1.
                if (sms.idTransaction == -1)
                    repository.addSms(sms)
            }
        } else {
            // A non-transfer SMS needs a match found by type and description; with no match
            // nothing is saved.
            val matchModel = repository.findMatch(sms.typeVariant, sms.description)
            if (matchModel != null) {
                if (sms.accountName.startsWith("ACCOUNT_")) {//есть в сообщении Id счёта
                    val idValue = sms.accountName.replace("ACCOUNT_", "").toInt()
                    if (smsRepository.hasAccount(idValue, false, false))
                        smsRepository.tryAddTransaction(sms)
                    else return
                } else if (SmsRepository.hasMapping(0, sms.accountName, smsRepository.mappings) && smsRepository.isAccountMatch(sms.accountName, false, false))
                    smsRepository.tryAddTransaction(sms)
            }
        }
    }

    fun deleteAllSmsMatchModel() {
            // Removes every match row of the current user, not only those tied to shown messages.
            databaseRepository.context.contentResolver.delete(SmsMatchModelContract.CONTENT_URI, "UserAccountId = ?", arrayOf((databaseRepository.context as HBApp).currentUser))
    }

    /**
     * A null value counts as empty, so a list that has not loaded yet is treated like a list with
     * no items.
     */
    private fun listIsEmpty(list: LiveData<*>): Boolean = (list.value as PagedList<*>?)?.isEmpty() ?: true

    /**
     * The checks run in order. EMPTY always wins, and LOADING gives Loading only while the list
     * has no items. So LOADING with 20 loaded items, or any other state, falls through to
     * UpdateAdapter carrying that state.
     */
    fun getCurrentViewState(action: SmsLogAction.StateSmsLogAction): SmsStateResult {
        if ((action.stateSMS == StateSMS.EMPTY))
            return SmsStateResult.SmsIsEmptyResult
         else if (listIsEmpty(action.smsList) && (action.stateSMS == StateSMS.LOADING))
            return SmsStateResult.Loading
        else if (action.stateSMS == StateSMS.LOADED)
            return SmsStateResult.ShowingResultSms
        return SmsStateResult.UpdateAdapter(action.stateSMS)
    }

    /**
     * Read once when the object is built; a later requestCurrentCategoryId call does not change
     * this value.
     */
    val currentCategoryId: Long? = categoryHelper.currentCategoryId
    val categoryList: LiveData<List<CategoryModel>> = categoryHelper.categoryList
    val subCategoryList: LiveData<List<CategoryModel>> = categoryHelper.subCategoryList
    /**
     * Hides the SMS display first, then flips IsShowSms from 0 to 1 on the current user's journal
     * rows so they are no longer pending.
     */
    fun updateSmsShows() {
        loadingSmsObserver.setState(SmsObserverState.SHOW_NOTHING)
        val cv = ContentValues()
        cv.put("IsShowSms", 1)
        databaseRepository.context.contentResolver.update(JournalContract.CONTENT_URI, cv, "AccountId= ?  AND IsShowSms = ? ", arrayOf((databaseRepository.context as HBApp).currentUser, "0"))
    }

    /**
     * Results returned by getCurrentViewState; only UpdateAdapter carries data, the state that
     * produced it.
     */
    sealed class SmsStateResult {
        object Loading: SmsStateResult()
        object SmsIsEmptyResult: SmsStateResult()
        class UpdateAdapter(val stateSMS: StateSMS? = null): SmsStateResult()
        object ShowingResultSms: SmsStateResult()
    }

    //SMS
    fun getState(): LiveData<LiveData<*>> = smsDataFactory.newsDataSourceLiveData.map { it.state }

    fun getSmsFactory(): SmsDataSourceFactory = smsDataFactory
    fun requestCurrentCategoryId() {
        categoryHelper.currentCategoryId()
    }
    fun saveMatchModel(it: CategoryModel, sms: JournalSMS) {
        databaseRepository.updateMatch(it, sms)
    }
    fun updateCategoryList(type: Int) {
        categoryHelper.updateCategoryList(type)
    }
    fun addSMSOperation(journalItem: JournalSMS) {
         databaseRepository.addSms(journalItem)
    }
    fun getCategoryById(selectedTab: Long): CategoryModel? = categoryHelper.getCategoryById(selectedTab)
    fun getSelectedCategory(): CategoryModel? = categoryHelper.getSelectedCategory()
    suspend fun setCategory(smsItem: String, code: Boolean) {
        categoryHelper.setCategory(smsItem, code)
    }
    /**
     * CountOldRecords runs in GlobalScope, so it is not cancelled with the caller. If building the
     * job throws, the exception is wrapped in a failing Deferred, so await rethrows it either way.
     */
    suspend fun getOldSmsFromDevice(isShowSnackBar: Boolean): Int? {
        val deferred: Deferred<Int?> = try {
            GlobalScope.async(block = CountOldRecords(databaseRepositoryImpl, null) as suspend CoroutineScope.() -> Int?)
        } catch (e: Exception) {
            GlobalScope.async { throw e }
        }
        return deferred.await()
    }
    fun saveSubCategory(category: Int, name: String, parentId: Int): Long? = databaseRepository.saveSubCategory(category, name, parentId)
    /**
     * Nothing happens when currentUser is null. An empty selection hard-deletes all of the user's
     * journal and match rows. Otherwise each selected item is only marked Deleted = 1, matched by
     * its _id.
     */
    fun clearSmsLog(selectedItems: ArrayList<JournalSMS>) {
        if ((databaseRepository.context as HBApp).currentUser != null) {
            if (selectedItems.isEmpty()) {
                databaseRepository.context.contentResolver.delete(JournalContract.CONTENT_URI, "AccountId= ?", arrayOf((databaseRepository.context as HBApp).currentUser))
                databaseRepository.context.contentResolver.delete(SmsMatchModelContract.CONTENT_URI, "UserAccountId= ?", arrayOf((databaseRepository.context as HBApp).currentUser))
            } else {
                val cv = ContentValues()
                cv.put("Deleted", 1)
                selectedItems.forEach {
                    databaseRepository.context.contentResolver.update(JournalContract.CONTENT_URI, cv, "AccountId= ? AND _id = ?", arrayOf((databaseRepository.context as HBApp).currentUser, it.id.toString()))
                }
            }
        }
    }
    /**
     * Deletes match rows by exact Description, one delete per SMS; repeated descriptions just
     * repeat a delete that finds nothing.
     */
    fun deleteSmsMatchModelBySmsList(list: MutableList<JournalSMS>){
        list.forEach {
            databaseRepository.context.contentResolver.delete(SmsMatchModelContract.CONTENT_URI, "UserAccountId = ?  AND Description = ?", arrayOf((databaseRepository.context as HBApp).currentUser, it.description))
        }
    }
    suspend fun setCategories(categoryId: Long?, subCategoryId: Long?) {
        // subCategoryId is passed as the first argument and categoryId as the second.
        categoryHelper.setCategories(subCategoryId, categoryId)
    }
    /**
     * Does nothing when the factory has not yet published a data source.
     */
    fun invalidateDataSource() {
        (smsDataFactory.newsDataSourceLiveData.value)?.invalidate()
    }
    /**
     * Like invalidateDataSource, it is skipped when no data source exists yet.
     */
    fun retryDataSource() {
        smsDataFactory.newsDataSourceLiveData.value?.retry()
    }
}
