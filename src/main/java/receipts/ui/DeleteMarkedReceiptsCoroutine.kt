/*
 * Deletes the receipts marked in the view model, or every receipt when nothing is marked, and
 * removes their linked transaction rows first. It reports progress through liveState: loading,
 * then closing the dialog, and also the empty list after a full delete. It then invalidates the
 * paged list and clears the selection. The query supplies each row's transaction id and own id,
 * and the two branches use them differently.
 */
package receipts.ui

import android.provider.BaseColumns
import app.budget.state.CloseDeleteDialogAction
import app.budget.state.ShowEmptyListAction
import app.budget.state.ShowLoadingAction
import androidx.lifecycle.viewModelScope
import com.midabex.melvevel.QrCodeContract
import com.midabex.melvevel.QrCodeTransactionContract
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSource as ReceiptStore

class DeleteMarkedReceiptsCoroutine(private val viewModel: ReceiptListViewModel) {

    suspend operator fun invoke() {
        // postValue is used so that posting works from any thread, not only the main thread.
        viewModel.liveState.postValue(ShowLoadingAction.INSTANCE)
        val databaseRepository = viewModel.databaseRepository
        val selectedFiltered = viewModel.getSelectedItems().value!! as ArrayList<QRCodeModel>
        // Column 0 is the linked transaction id and column 1 is the receipt's own id. If the
        // cursor is null, nothing is deleted, but the dialog still closes and the pages still
        // reset.
        databaseRepository.context.contentResolver.query(
            QrCodeContract.CONTENT_URI, arrayOf("QRCodeTransaction._id", BaseColumns._ID), null, null, null
        )?.use { cursor ->
            val receiptIds = mutableListOf<Long>()
            // With no selection, every queried row's transaction is deleted and every receipt id
            // is collected for deletion.
            if (selectedFiltered.isEmpty() == true) {
                while (cursor.moveToNext()) {
                    databaseRepository.context.contentResolver.delete(
                        QrCodeTransactionContract.CONTENT_URI,
                        BaseColumns._ID + " = ?",
                        arrayOf(cursor.getString(0))
                    )
                    receiptIds.add(cursor.getLong(1))
                }
                receiptIds.reversed()
                receiptIds.forEach { databaseRepository.deleteReceipt(it.toString()) }
            } else {
                // Create a mutable list of pairs
                val qrCodePairs = mutableListOf<Pair<Long, Long>>()
                // Iterate through the cursor and add pairs to the list
                while (cursor.moveToNext()) {
                    val qrCodeId = cursor.getLong(0)
                    val id = cursor.getLong(1)
                    qrCodePairs.add(qrCodeId to id)
                }
                // Filter the pairs based on the criteria
                for (itemLong in selectedFiltered) {
                    // Example: with pairs (7,3), (8,3), (9,4) and a selected id of 3, transactions
                    // 7 and 8 are deleted, then receipt 3. Receipts with no matching pair are
                    // still deleted.
                    qrCodePairs.filter { it.second == itemLong.id }.forEach {
                    databaseRepository.context.contentResolver.delete(
                        QrCodeTransactionContract.CONTENT_URI,
                        BaseColumns._ID + " = ?",
                        arrayOf(it.first.toString())
                    )}
                    databaseRepository.deleteReceipt(itemLong.id.toString())
                }

            }
        }
        viewModel.liveState.postValue(CloseDeleteDialogAction.INSTANCE)
        // Taken from the list captured at the start, so resetting the selection does not change
        // which branch follows.
        val deletedAll = selectedFiltered.isEmpty()
        // Launched on the main dispatcher because the reset assigns the selection LiveData's value
        // directly.
        viewModel.viewModelScope
            .launch(Dispatchers.Main) { ClearReceiptPagesCoroutine(viewModel).invoke() }
        if (deletedAll) {
            ReceiptStore.clear()
            viewModel.liveState.postValue(ShowEmptyListAction.INSTANCE)
        }
    }
}
