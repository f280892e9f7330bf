/*
 * Exposes receipts as a paged LiveData built from the injected data source factory and turns a
 * source's load state into screen actions on liveState. receiptStateLiveData switches to the state
 * of each new source the factory publishes.
 */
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
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSourceFactory
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging as AdapterState

class ReceiptListViewModel @Inject constructor(
    val receiptDataFactory: ReceiptDataSourceFactory,
    internal val databaseRepository: DatabaseRepository
) : CurrencyViewModel<ScreenAction>() {

    /**
     * Loads pages of 45 items from whichever source the factory currently provides.
     */
    val receiptPages: LiveData<PagedList<Any>> =
        LivePagedListBuilder(
            receiptDataFactory,
            PagedList.Config.Builder().setPageSize(45).build()
        ).build()
    
    init {
        // Starts with an empty selection, which the delete coroutine reads with a non-null
        // assertion.
        getSelectedItems().value = ArrayList()
    }

    fun receiptStateLiveData(): LiveData<AdapterState> =
        receiptDataFactory.dataSourceLiveData.switchMap(ReceiptPagingMapper)

    fun updateLoadState(e: AdapterState?) {
        if (e == AdapterState.EMPTY) {
            liveState.value = ShowEmptyListAction.INSTANCE
        } else if (receiptPages.value?.isEmpty() != false && e == AdapterState.LOADING) {
            liveState.value = ShowLoadingAction.INSTANCE
        } else if (e == AdapterState.MORE || e == AdapterState.LOADED) {
            // MORE and LOADED post two actions in order: ShowLoadedAction first, then the state
            // itself.
            liveState.value = ShowLoadedAction.INSTANCE
            liveState.value = EntityAction(e ?: AdapterState.LOADED)
        } else{
            liveState.value = EntityAction(e ?: AdapterState.LOADED)
        }
    }
}
