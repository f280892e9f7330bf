/*
 * Backs a paged receipt list. receiptList pages data from the factory's data sources, state
 * follows the paging status of whichever data source is current, and setViewState maps that status
 * to screen states. selectedItems starts as an empty list and holds the receipts picked in action
 * mode. deleteReceiptList removes either those receipts or, when none are picked, every receipt,
 * together with their items. It then invalidates the data source so paging reloads from the start.
 */
package com.midabex.newhomebuh.presentation.receipts

import android.os.Bundle

import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.midabex.melvevel.QrCodeContract as ReceiptsContract
import com.midabex.melvevel.QrCodeTransactionContract as ReceiptItemsContract
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.ReceiptListState
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSource
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSourceFactory
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.backup.DatabaseRepository

class ReceiptListViewModel @Inject constructor(
    private val receiptDataFactory: ReceiptDataSourceFactory,
    private val databaseRepository: DatabaseRepository
) : BaseViewModel<ReceiptListState>() {

    /**
     * Each page asks for 45 receipts; the initial load hint defaults to three pages, 135 receipts.
     */
    val receiptList = LivePagedListBuilder(
        receiptDataFactory,
        PagedList.Config.Builder().setPageSize(45).build()
    )
        .build()


    init {
        // Starting with an empty list is what lets later code read selectedItems.value with !!.
        selectedItems.value = arrayListOf()
    }

    private fun invalidate() {
        // Runs on the main dispatcher because deleteReceiptList calls this from an IO coroutine.
        // Invalidating makes the factory build a fresh data source and the PagedList reload.
        viewModelScope.launch(Dispatchers.Main) {
            receiptDataFactory.dataSourceLiveData.value?.invalidate()
            selectedItems.value = arrayListOf()
        }
    }

    /**
     * True both before any PagedList exists and when the current one has no items.
     */
    private fun receiptListIsEmpty() = receiptList.value.isNullOrEmpty()

    fun deleteReceiptList() {
        viewModelScope.launch(Dispatchers.IO) {
            viewState.render(ReceiptListState.ShowLoading)
            // invalidate later replaces selectedItems with a new empty list, but this reference
            // keeps the selection for the empty check at the end.
            val receiptList = selectedItems.value!!
            val context = this@ReceiptListViewModel.databaseRepository.context
            // Going by how the rows are used below, column 0 is a receipt item's id and column 1
            // is its receipt's id; no filter is applied, so every row is returned.
            val cursor = context.contentResolver.query(
                ReceiptsContract.CONTENT_URI,
                arrayOf("QRCodeTransaction._id", "_id"),
                null, null, null
            )
            cursor?.use {

                val now = arrayListOf<Long>()

                val selectedItems = arrayListOf<Pair<Long, Long>>()

                // Nothing selected: delete every receipt, otherwise only the selected ones
                if (receiptList.isEmpty()) {
                    // There is one row per receipt item, so a receipt with three items adds its id
                    // to now three times.
                    while (it.moveToNext()) {
                        context.contentResolver.delete(
                            ReceiptItemsContract.CONTENT_URI,
                            "_id = ?",
                            arrayOf(it.getString(0))
                        )
                        val type = it.getLong(1)
                        now.add(type)
                    }
                    now.distinct()
                    now.forEach {
                        this@ReceiptListViewModel.databaseRepository.deleteReceipt(
                            it.toString()
                        )
                    }
                } else {
                    // All item/receipt pairs are loaded first and then matched against the
                    // selection.
                    while (it.moveToNext()) {
                        val transRes = Pair(it.getLong(0), it.getLong(1))
                        selectedItems.add(transRes)
                    }
                    // For each selected receipt, every item row with a matching receipt id is
                    // deleted before the receipt itself. Two selected receipts over 50 rows make
                    // 100 comparisons.
                    receiptList.forEach { item ->
                        selectedItems.forEach {
                            if (it.second == item.id) {
                                context.contentResolver.delete(
                                    ReceiptItemsContract.CONTENT_URI,
                                    "_id = ?",
                                    arrayOf(it.first.toString())
                                )
                            }
                        }
                        this@ReceiptListViewModel.databaseRepository.deleteReceipt(
                            item.id.toString()
                        )
                    }
                }
            }

            // Rendered after the loop, even when the query returned no cursor.
            viewState.render(ReceiptListState.CloseDeleteDialog)
            invalidate()

            // Uses the local selection, so only a delete-all resets the shared page counter to 1
            // and shows the empty screen; after a partial delete, the reload decides what is
            // shown.
            if (receiptList.isEmpty()) {
                ReceiptDataSource.page = 1
                viewState.render(ReceiptListState.ShowEmptyList)
            }
        }

    }

    /**
     * switchMap re-subscribes to each new data source's state, so status keeps flowing after
     * invalidate swaps the source. Each read of this property builds a new LiveData, so it should
     * be observed once.
     */
    val state
        get() = receiptDataFactory.dataSourceLiveData.switchMap { it.state }

    fun loadMore() {
        // LOADING is shown at once. retry then runs on the current data source and is skipped if
        // none exists yet.
        viewState.render(ReceiptListState.UpdateAdapterState(ReceiptStatePaging.LOADING))
        viewModelScope.launch(Dispatchers.Main) {
            receiptDataFactory.dataSourceLiveData.value?.retry()
        }
    }

    fun multiSelect(receipt: QRCodeModel) {
        // Membership uses equals, so tapping a selected receipt again removes it. Assigning the
        // mutated list back notifies observers.
        if (!selectedItems.value!!.contains(receipt)) {
            val items = selectedItems.value ?: arrayListOf()
            items.add(receipt)
            selectedItems.value = items
        } else {
            val items = selectedItems.value ?: arrayListOf()
            items.remove(receipt)
            selectedItems.value = items
        }
    }

    fun navigateToViewReceipt(bundle: Bundle) {
        viewState.render(ReceiptListState.NavigateToViewReceiptActivity(bundle))
    }

    /**
     * Order matters. EMPTY always wins, and LOADING shows the full-screen loader only while
     * nothing is listed. For example, LOADING with 45 receipts already listed skips ShowLoading
     * and becomes UpdateAdapterState(LOADING). MORE and LOADED also switch to the loaded screen,
     * and a null state reaches the adapter as LOADED.
     */
    fun setViewState(state: ReceiptStatePaging?) {
        if (state == ReceiptStatePaging.EMPTY) {
            viewState.render(ReceiptListState.ShowEmptyList)
            return
        }

        if (receiptListIsEmpty() && state == ReceiptStatePaging.LOADING) {
            viewState.render(ReceiptListState.ShowLoading)
            return
        }

        if (state == ReceiptStatePaging.MORE || state == ReceiptStatePaging.LOADED) {
            viewState.value = ReceiptListState.ShowLoaded
        }

        viewState.value = ReceiptListState.UpdateAdapterState(state ?: ReceiptStatePaging.LOADED)
    }

    fun showActionMode() {
        viewState.value = ReceiptListState.ShowActionMode
    }

    fun showDeleteDialog() {
        viewState.render(ReceiptListState.ShowDeleteDialog)
    }
}
