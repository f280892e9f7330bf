/*
 * Drives the SMS log screen: a paged LiveData list from the interactor's factory, view states
 * pushed through liveState, and category assignment for one SMS chosen by selectSms. Template sync
 * starts in init and reloads on completion, and most mutations end with reload().
 */
package app.smslog

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.budget.state.CloseAccountDialog
import app.budget.state.CloseCategoryDialog
import app.budget.state.CloseDeleteDialog
import app.budget.state.ShowCategoryDialog
import app.budget.state.ShowDataState
import app.budget.state.SmsJournalPositionState
import app.budget.state.SmsLogEmpty
import app.budget.state.SmsLogLoadingState
import app.budget.state.SmsLogViewState
import app.flow.EventChannel
import app.sms2.ReceiptSyncContinuation
import app.sms2.SmsTemplateSync
import app.ui.base.CurrencyViewModel
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.state.LoadState
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSource
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS

class SmsLogViewModel @Inject constructor(
    private val smsLogDataWorkGroup: SmsLogInteractor,
    smsTemplatesImpl: SmsTemplateSync
) : CurrencyViewModel<SmsLogViewState>() {

    /**
     * Fired by deleteSelected before its reload; clearAll fires clearSignal in the same way.
     */
    val reloadSignal = EventChannel()
    val clearSignal = EventChannel()
    /**
     * Set by selectSms; assignCategory applies a category only to this SMS, and nothing here
     * clears it.
     */
    private var pendingSms: JournalSMS? = null
    /**
     * Starts true; markNotEmpty clears it, and onListChanged sets it again when the selection ends
     * empty.
     */
    private var emptyState = true
    val pagedList: LiveData<PagedList<JournalSMS>>

    init {
        // Pages hold 45 rows, and a null factory fails construction with IllegalArgumentException.
        val builder = LivePagedListBuilder(
            smsLogDataWorkGroup.getSmsDataFactory()
                ?: throw IllegalArgumentException("DataSource.Factory must be provided"),
            PagedList.Config.Builder().setPageSize(45).build()
        )
        pagedList = builder.build()
        val language = smsTemplatesImpl.getTemplateLanguage()
        // Runs in the template sync's own scope rather than viewModelScope, with the language read
        // once beforehand.
        smsTemplatesImpl.scope.launch { ReceiptSyncContinuation(smsTemplatesImpl, language).run() }
        // Set before checkTemplateUpdate, so the reload hook is already in place when that check
        // starts.
        smsTemplatesImpl.onComplete = { reload() }
        smsTemplatesImpl.checkTemplateUpdate()
    }

    val smsCountState: LiveData<StateSMS>
        get() = smsLogDataWorkGroup.getSmsPagedList() as LiveData<StateSMS>

    val categoriesState: LiveData<List<CategoryModel>>
        get() = smsLogDataWorkGroup.getCategoriesLiveData()

    val subcategoriesState: LiveData<List<CategoryModel>>
        get() = smsLogDataWorkGroup.getLedgerCategoriesLiveData()

    val isEmptyState: Boolean
        get() = emptyState

    fun getCategories(type: Int): ArrayList<CategoryModel> {
        return smsLogDataWorkGroup.getCategoriesByType(type)
    }

    fun getCategoryById(id: Long): CategoryModel? {
        return smsLogDataWorkGroup.findCategory(id)
    }

    fun getSubcategories(accountId: Int): ArrayList<CategoryModel> {
        return smsLogDataWorkGroup.getCategoriesForAccount(accountId)
    }

    /**
     * Shows the loading state before invalidating the paging source, then clears the selection.
     */
    fun reload() {
        liveState.setValue(SmsLogLoadingState.instance)
        smsLogDataWorkGroup.invalidatePagingSource()
        clearSelectedItems()
    }

    /**
     * Loads device SMS on the IO dispatcher and switches back to Main for the state update.
     */
    fun startLoading() {
        liveState.setValue(ShowDataState(LoadState.LOADING))
        CoroutineScope(Dispatchers.IO).launch {
            val count = smsLogDataWorkGroup.loadSmsSuspend()
            withContext(Dispatchers.Main) {
                // New messages found on the device are paged in; none ends the loading.
                if ((count as Int) > 0) smsLogDataWorkGroup.refreshSmsList() else liveState.setValue(ShowDataState(LoadState.LOADED))
            }
        }
    }

    /**
     * Unlike startLoading, a positive count triggers a full reload(), with invalidation and a
     * cleared selection, instead of refreshSmsList.
     */
    fun refresh() {
        liveState.setValue(SmsLogLoadingState.instance)
        CoroutineScope(Dispatchers.IO).launch {
            val count = smsLogDataWorkGroup.loadSmsSuspend()
            withContext(Dispatchers.Main) {
                if ((count as Int) > 0) reload() else liveState.setValue(ShowDataState(LoadState.LOADED))
            }
        }
    }

    fun requestEdit(item: JournalSMS) {
        liveState.setValue(SmsJournalPositionState(item, smsLogDataWorkGroup.countDeletedSms()))
    }

    fun createCategory(accountId: Int, name: String): Long? {
        return smsLogDataWorkGroup.findAccountIdByName(accountId, name)
    }

    /**
     * Only a non-null item with a pending SMS is assigned, processed and reloaded; otherwise
     * category stays null and the filter is cleared. Either way, filterByCategory also closes the
     * dialog.
     */
    fun assignCategory(item: CategoryModel?) {
        var category: CategoryModel? = null
        if (item != null) {
            pendingSms?.let { sms ->
                smsLogDataWorkGroup.assignCategoryToSms(item, sms)
                smsLogDataWorkGroup.processIncomingSms(sms)
                reload()
                category = item
            }
        }
        filterByCategory(category)
    }

    fun saveSubcategory(accountId: Int, name: String, type: Int) {
        smsLogDataWorkGroup.createAccount(accountId, name, type)
    }

    fun markNotEmpty() {
        emptyState = false
    }

    /**
     * Remembers the SMS for assignCategory, starts removeCategory for its type on IO, and opens
     * the category dialog without waiting for that job.
     */
    fun selectSms(item: JournalSMS) {
        pendingSms = item
        val type = item.typeVariant
        viewModelScope.launch(Dispatchers.IO) { smsLogDataWorkGroup.removeCategory(type) }
        liveState.setValue(ShowCategoryDialog.INSTANCE)
    }

    fun clearAll() {
        smsLogDataWorkGroup.deleteAllUserSms()
        clearSignal.send(Unit)
        reload()
    }

    /**
     * A null selection skips the deletion, but the reload signal and reload still run.
     */
    fun deleteSelected() {
        @Suppress("UNCHECKED_CAST")
        (getSelectedItems().value as ArrayList<JournalSMS>?)?.let { list ->
            smsLogDataWorkGroup.deleteSmsByDescription(list)
        }
        reloadSignal.send(Unit)
        reload()
    }

    fun updateCard(item: JournalSMS, cardId: Int, card: String) {
        smsLogDataWorkGroup.applySmsToAccount(item, cardId, card)
    }

    fun resetData() {
        smsLogDataWorkGroup.markSmsVisible()
    }

    fun removeJournal(journalItem: JournalSMS) {
        liveState.setValue(CloseAccountDialog.INSTANCE)
        smsLogDataWorkGroup.processIncomingSms(journalItem)
        reload()
    }

    fun archiveSms(item: JournalSMS) {
        smsLogDataWorkGroup.deleteSms(item)
        reload()
    }

    fun setCategoryEnabled(categoryName: String, enabled: Boolean) {
        viewModelScope.launch {
            smsLogDataWorkGroup.setCategoryEnabled(categoryName, enabled)
        }
    }

    fun filterByCategory(item: CategoryModel?) {
        // A top-level item (parent 0) filters by its own id alone: id 7 with parent 0 gives (7,
        // null), a child with id 12 and parent 7 gives (7, 12), and null gives (null, null), which
        // clears the link.
        val parentId = if (item?.parent == 0) item.id.toLong() else item?.parent?.toLong()
        val childId = if (item?.parent == 0) null else item?.id?.toLong()
        viewModelScope.launch {
            smsLogDataWorkGroup.setCategoryLink(parentId, childId)
        }
        liveState.setValue(CloseCategoryDialog.INSTANCE)
    }

    /**
     * Marks the selected SMS deleted and closes the delete dialog, then reads the selection again;
     * if it is null or empty, the data source is invalidated, the empty state is shown and
     * emptyState is reset before the reload.
     */
    fun onListChanged() {
        @Suppress("UNCHECKED_CAST")
        (getSelectedItems().value as ArrayList<JournalSMS>).let { list ->
            smsLogDataWorkGroup.markSmsListDeleted(list)
        }
        liveState.setValue(CloseDeleteDialog.INSTANCE)
        val remaining = getSelectedItems().value as Collection<*>?
        if (remaining.isNullOrEmpty()) {
            SmsDataSource.invalidate()
            liveState.setValue(SmsLogEmpty.INSTANCE)
            emptyState = true
        }
        reload()
    }
}
