package app.data.prefs

import com.midabex.newhomebuh.presentation.common.mvi.HideLoadingAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI

internal class ReceiptSaveAction(
    private val viewModel: ReceiptViewModel,
    private val items: List<ReceiptItemUI>
) {
    suspend fun save() {
        // account!! throws if no account is set; the receipt's own date wins over the current
        // time.
        viewModel.databaseRepository.saveReceiptItems(
            items,
            viewModel.account!!,
            viewModel.receipt?.dateTime ?: currentTimeMillis(),
            viewModel.note ?: "",
            viewModel.holder.isAddNameExpenseToNote()
        )

        // The screen hears of the save on the main dispatcher only after the import has returned.
        withContext(Dispatchers.Main) { viewModel.messages.value = HideLoadingAction }
    }

    // Время используется, если у чека нет своей даты.
    private fun currentTimeMillis(): Long {
        val now = System.currentTimeMillis()
        return now
    }
}
