/*
 * Invalidates the receipt store currently held by the factory, if there is one, so the paged list
 * reloads, then empties the selection.
 */
package receipts.ui

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSource as ReceiptStore

class ClearReceiptPagesCoroutine(private val viewModel: ReceiptListViewModel) {

    suspend operator fun invoke() {
        (viewModel.receiptDataFactory.dataSourceLiveData.value as ReceiptStore?)?.invalidate()
        viewModel.getSelectedItems().value = ArrayList()
    }

}
