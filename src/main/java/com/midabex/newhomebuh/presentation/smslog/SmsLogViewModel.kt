/*
 * Backs an SMS journal screen by passing nearly every request to SmsLogDataWorkGroup and turning
 * the results into SmsLogState values on viewState. The paged SMS list is a LiveData built once,
 * at construction, from the work group's data source factory. Several actions that change stored
 * data end in invalidate, which shows loading, invalidates the data source and clears the
 * selection. The SMS chosen in showCategoryDialog is kept and later used by saveMatchModel.
 * Template sync starts during construction, and its completion also calls invalidate.
 */
package com.midabex.newhomebuh.presentation.smslog

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import app.flow.EventChannel
import app.sms2.ReceiptSyncContinuation
import app.sms2.SmsTemplateSync
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.SmsLogAction
import com.midabex.newhomebuh.presentation.common.mvi.SmsLogState
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSource
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SmsLogViewModel @Inject constructor(
    private val smsLogDataWorkGroup: SmsLogDataWorkGroup,
    private val smsTemplatesImpl: SmsTemplateSync
) : BaseViewModel<SmsLogState>() {
    /**
     * Read from the work group on every access; nothing is cached here.
     */
    val state get() = smsLogDataWorkGroup.getState()
    private var isCreatingCategory = false
    private val currencyCount get() = smsLogDataWorkGroup.getCountCurrency()
    /**
     * Set only by showCategoryDialog; while null, saveMatchModel saves nothing and only closes the
     * category dialog.
     */
    private var journalSMS: JournalSMS? = null
    val categoryList
        get() = smsLogDataWorkGroup.categoryList
    val subCategoryList get() = smsLogDataWorkGroup.subCategoryList
    val hideUnpinSelectedDialogEvent = EventChannel()
    val hideUnpinAllDialogEvent = EventChannel()

    private val currentCategory get() = smsLogDataWorkGroup.getSelectedCategory()

    /**
     * Starts true. loadOldSms sets it false when the device yields no older SMS, and delete sets
     * it true again when the selection ends up null or empty.
     */
    private var isMore = true
    fun isMore(): Boolean {
        return isMore
    }

    fun setMore(isMore: Boolean) {
        this.isMore = isMore
    }

    fun setCreateNewCategoryState() {
        isCreatingCategory = true
    }

    private fun setStateView(state: SmsLogState) {
        viewState.postValue(state)
    }

    fun getCategories(typeVariant: Int): java.util.ArrayList<CategoryModel> {
        return smsLogDataWorkGroup.getCategories(typeVariant)
    }

    fun getCurrentCategoryId() = smsLogDataWorkGroup.currentCategoryId

    fun getCategoryById(id: Long) = smsLogDataWorkGroup.getCategoryById(id)

    /**
     * Posts the view state matching the work group's result. An UpdateAdapter result with a null
     * stateSMS falls back to LOADED, and any other result renders nothing.
     */
    fun getCurrentViewState(action: SmsLogAction.StateSmsLogAction) {
        viewModelScope.launch {
            val currentViewState = smsLogDataWorkGroup.getCurrentViewState(action)
            when (currentViewState) {
                SmsLogDataWorkGroup.SmsStateResult.ShowingResultSms -> {
                    setStateView(SmsLogState.ShowSmsList)
                }
                SmsLogDataWorkGroup.SmsStateResult.SmsIsEmptyResult -> {
                    setStateView(SmsLogState.SmsLogEmpty)
                }
                SmsLogDataWorkGroup.SmsStateResult.Loading -> {
                    setStateView(SmsLogState.SmsLogLoading)
                }
                is SmsLogDataWorkGroup.SmsStateResult.UpdateAdapter -> {
                    setStateView(
                        SmsLogState.UpdateStateAdapter(currentViewState.stateSMS ?: StateSMS.LOADED)
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Initialised before the init block runs, so getSmsFactory must already return a factory at
     * construction or the view model throws IllegalArgumentException. Pages hold 45 items.
     */
    val smsList: LiveData<PagedList<JournalSMS>> = buildPagedList().build()

    private fun buildPagedList(): LivePagedListBuilder<Int, JournalSMS> {
        val pagedListConfig =
            PagedList.Config.Builder().setPageSize(45).build()
        val smsFactory =
            smsLogDataWorkGroup.getSmsFactory() ?: throw IllegalArgumentException("DataSource.Factory must be provided")
        return LivePagedListBuilder(smsFactory, pagedListConfig)
    }

    init {
        updateTemplates()
    }

    fun openCurrencyEditor(model: JournalSMS) {
        // currencyCount is fetched from the work group again for each call.
        viewState.render(SmsLogState.OpenCurrencyEditor(model, currencyCount))
    }

    fun showAccountDialog(model: JournalSMS) {
        viewState.render(SmsLogState.ShowAccountDialog(model))
    }

    fun closeAccountDialog() {
        viewState.render(SmsLogState.CloseAccountDialog)
    }

    fun showSelectDialog(model: JournalSMS) {
        viewState.render(SmsLogState.ShowSelectDialog(model))
    }

    fun closeSelectDialog() {
        viewState.render(SmsLogState.CloseSelectDialog)
    }

    /**
     * The account dialog is closed before the operation is saved, and the list is reloaded
     * afterwards.
     */
    fun accountSelected(journalItem: JournalSMS) {
        viewState.render(SmsLogState.CloseAccountDialog)
        smsLogDataWorkGroup.trySaveOperation(journalItem)
        invalidate()
    }

    fun showDeleteDialog() {
        viewState.render(SmsLogState.ShowDeleteDialog)
    }

    fun closeDeleteDialog() {
        viewState.render(SmsLogState.CloseDeleteDialog)
    }

    fun closeUnknownDialog() {
        viewState.render(SmsLogState.CloseUnknownDialog)
    }

    fun delete() {
        smsLogDataWorkGroup.clearSmsLog(selectedItems.value as ArrayList<JournalSMS>)
        viewState.render(SmsLogState.CloseDeleteDialog)
        // The selection is checked after clearSmsLog has run. If it is null or empty, the shared
        // SmsDataSource page is reset to 1, the empty state is rendered and isMore is set true.
        // The invalidate call that follows then renders loading.
        if (selectedItems.value.isNullOrEmpty()) {
            SmsDataSource.page = 1
            viewState.render(SmsLogState.SmsLogEmpty)
            setMore(true)
        }
        invalidate()
    }

    fun updateJournalItem(item: JournalSMS, typeVariant: Int, card: String) {
        smsLogDataWorkGroup.updateTypeJournalItem(item, typeVariant, card)
    }

    fun updateSmsShows() {
        smsLogDataWorkGroup.updateSmsShows()
    }

    fun showCategoryDialog(journalSMS: JournalSMS) {
        this.journalSMS = journalSMS
        // The category list is refreshed for this SMS's typeVariant on IO before the dialog state
        // is rendered, without waiting for that refresh.
        updateCategoryList(journalSMS.typeVariant)
        viewState.render(SmsLogState.ShowCategoryDialog)
    }

    fun closeCategoryDialog(model: CategoryModel?) {
        when {
            // A model with parent 0 is a category, and any other model is a subcategory of its
            // parent. For example, id 5 with parent 0 gives setCategories(5, null), id 12 with
            // parent 5 gives (5, 12), and null gives (null, null).
            model != null && model.parent == 0 -> setCategories(categoryId = model.id.toLong(), subcategoryId = null)

            model != null -> setCategories(categoryId = model.parent.toLong(), subcategoryId = model.id.toLong())

            else -> setCategories(null, null)
        }
        viewState.render(SmsLogState.CloseCategoryDialog)
    }

    /**
     * Shows a loading footer, then reads older device SMS on IO and switches to Main for the
     * result, treating a null count as 0. A positive count retries the data source. Otherwise the
     * footer returns to LOADED and isMore becomes false.
     */
    fun loadOldSms() {
        viewState.render(SmsLogState.UpdateStateAdapter(StateSMS.LOADING))
        CoroutineScope(Dispatchers.IO).launch {
            val countSMS  = smsLogDataWorkGroup.getOldSmsFromDevice(true)
            withContext(Dispatchers.Main) {
                if ((countSMS ?: 0) > 0) {
                    smsLogDataWorkGroup.retryDataSource()
                } else {
                    viewState.render(SmsLogState.UpdateStateAdapter(StateSMS.LOADED))
                    setMore(false)
                }
            }
        }
    }

    /**
     * Full-screen variant of loadOldSms. When no older SMS is found, nothing further is rendered,
     * so the loading state stays.
     */
    fun loadSMSEmpty() {
        viewState.render(SmsLogState.SmsLogLoading)
        CoroutineScope(Dispatchers.IO).launch {
            val countSMS = smsLogDataWorkGroup.getOldSmsFromDevice(true)
            withContext(Dispatchers.Main) {
                if ((countSMS ?: 0) > 0) {
                    invalidate()
                }
            }
        }
    }

    fun showActionMode() {
        viewState.render(SmsLogState.ShowActionMode)
    }

    fun setCategories(categoryId: Long? = null, subcategoryId: Long? = null) = viewModelScope.launch {
        smsLogDataWorkGroup.setCategories(categoryId, subcategoryId)
    }

    /**
     * Runs on Dispatchers.IO inside viewModelScope.
     */
    private fun updateCategoryList(typeVariant: Int) = viewModelScope.launch(Dispatchers.IO) {
        smsLogDataWorkGroup.updateCategoryList(typeVariant)
    }

    /**
     * Matches exact names against the currently loaded list and returns the first hit. It returns
     * null when the list has no value yet or nothing matches.
     */
    fun getCategoryModelByName(category: String): CategoryModel? {
        return categoryList.value?.find { it.category == category }
    }

    fun getSubCategoryModelByName(category: String): CategoryModel? {
        return subCategoryList.value?.find { it.category == category }
    }

    fun saveMatchModel(model: CategoryModel?) {
        // The model and the stored SMS are both required. The match is saved before the operation
        // is attempted, then the list reloads. If either is missing, closeCategoryDialog gets null
        // and so clears both category ids.
        if (model != null && journalSMS != null) {
            smsLogDataWorkGroup.saveMatchModel(model, journalSMS!!)
            smsLogDataWorkGroup.trySaveOperation(journalSMS!!)
            invalidate()
        }
        closeCategoryDialog(if (model != null && journalSMS != null) model else null)
    }

    fun setCategory(categoryName: String, isCategory: Boolean) = viewModelScope.launch {
        smsLogDataWorkGroup.setCategory(categoryName, isCategory)
    }
    fun saveSubCategory(typeVariant: Int, name: String,categoryId: Int): Long? {
        return smsLogDataWorkGroup.saveSubCategory(typeVariant, name,categoryId)
    }
    fun saveCategory(typeVariant: Int, name: String): Long? {
        return smsLogDataWorkGroup.saveCategory(typeVariant, name)
    }

    fun invalidate() {
        // Loading is rendered first, then the data source is invalidated, then the selection is
        // cleared.
        viewState.setValue(SmsLogState.SmsLogLoading)
        smsLogDataWorkGroup.invalidateDataSource()
        clearSelectedItems()
    }

    fun getSms() = journalSMS
    fun addOperation(journalItem: JournalSMS) {
        smsLogDataWorkGroup.addSMSOperation(journalItem)
        invalidate()
    }

    fun getSubcategories(typeVariant: Int) = smsLogDataWorkGroup.getSubcategories(typeVariant)

    private fun updateTemplates() {
        // The template language is read before the sync continuation is started with it.
        val templatesSource = smsTemplatesImpl.getTemplateLanguage()
        // The templates are loaded in the templates' own scope
        smsTemplatesImpl.scope.launch { ReceiptSyncContinuation(smsTemplatesImpl, templatesSource).run() }
        // The completion callback is assigned after the launch and before the update check, and it
        // reloads the list.
        smsTemplatesImpl.onComplete = { invalidate() }
        smsTemplatesImpl.checkTemplateUpdate()
    }
    fun unpinSelectedClick() {
        // Only the selected SMS lose their matches, and nothing is deleted when the selection is
        // null. The dialog is hidden and the list reloads either way.
        selectedItems.value?.let { smsLogDataWorkGroup.deleteSmsMatchModelBySmsList(it as MutableList<JournalSMS>) }
        hideUnpinSelectedDialogEvent.send(Unit)
        invalidate()
    }

    fun unpinAllClick() {
        // Removes every stored match regardless of the selection, then hides the dialog and
        // reloads.
        smsLogDataWorkGroup.deleteAllSmsMatchModel()
        hideUnpinAllDialogEvent.send(Unit)
        invalidate()
    }
}
