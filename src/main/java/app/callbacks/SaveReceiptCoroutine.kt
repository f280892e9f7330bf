/*
 * Saves a zero-total receipt as one placeholder item on the last used QR account, then reports
 * ZeroSumSavedState.
 */
package app.callbacks

import app.budget.state.FailureState
import app.budget.state.ZeroSumSavedState
import app.ui.base.setStateValue
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI

/**
 * Извлекает последний используемый счёт из SharedPreferences.
 * Сохраняет ReceiptItemUI нулевой суммы.
 * При отсутствии счетов → FailureState.
 */
 internal class SaveReceiptCoroutine(
    private val viewModel: QrReceiptViewModel,
    private val receipt: Receipt,
    private val qrRawContent: String,
    private val qApi: QRAPI,
) {
    suspend operator fun invoke() {
        val accounts = viewModel.databaseRepository.accounts
        // With no accounts, nothing is written and FailureState is set.
        if (accounts.isEmpty()) {
            viewModel.screenState.setStateValue(FailureState)
            return
        }

        val prefs = viewModel.databaseRepository.context.getSharedPreferences("hbapp_shared_pref", 0)
        // The id defaults to 1 when none is stored, and an id not among the accounts falls back to
        // the last account; for example, a stored 7 with account ids 1 and 3 picks 3.
        val lastAccountId = prefs.getInt("last_used_qr_account_id", 1)
        val selectedAccount = accounts.find { it.id == lastAccountId } ?: accounts.last()

        val name = "Нулевой чек: ${receipt.user}"
        val category = viewModel.databaseRepository.getActiveCategories(0).firstOrNull()
        // With no active category, the id 1 is used.
        val categoryId = category?.id ?: 1

        val dummy = ReceiptItemUI(
            0.0,
            0,
            name,
            0,
            1.0,
            "Нулевой чек",
            "",
            categoryId,
            -1
        )
        // The raw code is saved before the import, and the state is set only after both; an
        // exception from either one propagates with no state set here.
        viewModel.databaseRepository.saveQrCode(qrRawContent, qApi)
        viewModel.databaseRepository.importAccounts(
            listOf(dummy),
            selectedAccount,
            receipt.dateTime,
            qrRawContent,
            viewModel.holder.isoEnabled,
        )

        viewModel.screenState.setStateValue(ZeroSumSavedState)
    }
}
