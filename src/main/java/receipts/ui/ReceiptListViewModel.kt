package receipts.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.backup.DatabaseRepository
import app.budget.state.EntityAction
import app.budget.state.ScreenAction
import app.budget.state.ShowEmptyListAction
import app.budget.state.ShowLoadedAction
import app.budget.state.ShowLoadingAction
import app.ui.base.CurrencyViewModel
import javax.inject.Inject
import receipts.data.AdapterState
import receipts.data.Receipt
import receipts.data.ReceiptDataFactory

class ReceiptListViewModel @Inject constructor(
    internal val receiptDataFactory: ReceiptDataFactory,
    internal val databaseRepository: DatabaseRepository
) : CurrencyViewModel<ScreenAction>() {

    val receiptPages: LiveData<PagedList<Receipt>> =
        LivePagedListBuilder(
            receiptDataFactory,
            PagedList.Config.Builder().setPageSize(45).build()
        ).build()
    
    init {
        // Starts non-null and empty; the delete code unwraps it with !! and treats empty as
        // "delete all".
        selectedItems.value = mutableListOf()
    }

    fun receiptStateLiveData(): LiveData<PagedList<Receipt>> =
        receiptDataFactory.storeLiveData().switchMap(ReceiptPagingMapper)

    fun updateLoadState(e: AdapterState?) {
        if (e == AdapterState.EMPTY) {
            updateState(screenState, ShowEmptyListAction)
        } else if (receiptPages.value?.isEmpty() != false && e == AdapterState.LOADING) {
            updateState(screenState, ShowLoadingAction)
        } else if (e == AdapterState.MORE || e == AdapterState.LOADED) {
            screenState.value = ShowLoadedAction
            screenState.value = EntityAction(e ?: AdapterState.LOADED)
        } else{
            // A null adapter state falls back to LOADED.
            screenState.value = EntityAction(e ?: AdapterState.LOADED)
        }
    }
}
