package app.data.prefs

import app.coroutines.MainDispatcherHolder
import app.textformat.CoroutineLauncher
import app.time.ClockGuard
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI

internal class ReceiptSaveAction(
    private val viewModel: ReceiptViewModel,
    private val items: List<ReceiptItemUI>
) {
    suspend fun save() {
        // account!! throws if no account is set; the receipt's own date wins over the current
        // time.
        viewModel.databaseRepository.importAccounts(
            items,
            viewModel.account!!,
            viewModel.receipt?.dateTime ?: currentTimeMillis(),
            viewModel.note,
            viewModel.holder.isEnabled()
        )

        // ReceiptSaveBlock runs on the main dispatcher only after the import has returned.
        CoroutineLauncher.withContext(MainDispatcherHolder.dispatcher, ReceiptSaveBlock(viewModel, null))
    }

    // Время используется, если у чека нет своей даты.
    private fun currentTimeMillis(): Long {
        val now = System.currentTimeMillis()
        ClockGuard.check()
        return now
    }
}
