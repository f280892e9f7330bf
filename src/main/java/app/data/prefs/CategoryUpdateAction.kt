package app.data.prefs

import app.backup.ErrorRethrowCoroutineB
import app.backup.ReceiptExpenseSaver
import app.budget.state.RefreshEvent
import app.textformat.CoroutineLauncher
import com.midabex.newhomebuh.domain.models.CategoryModel

internal class CategoryUpdateAction(
    private val viewModel: ReceiptViewModel,
    private val category: CategoryModel
) {
    suspend fun update() {
        // A null receipt skips saving, but RefreshEvent is still posted below.
        viewModel.receipt?.let { qrReceipt ->
            viewModel.databaseRepository.saveQrMatch(category, qrReceipt.user)
            val repository = viewModel.databaseRepository
            // account!! throws after saveQrMatch has already run and before any save starts.
            val account = viewModel.account!!
            val note = viewModel.note
            // Ошибка при запуске сохранения пробрасывается через отдельную задачу
            val deferred = try {
                CoroutineLauncher.startAsync(
                    ReceiptExpenseSaver(repository, qrReceipt, note, account, category, null)
                )
            } catch (e: Exception) {
                // A launch failure becomes a deferred that rethrows it, so await below raises it
                // here either way.
                CoroutineLauncher.startAsync(ErrorRethrowCoroutineB(e, null))
            }
            // RefreshEvent is posted only after the save finishes.
            deferred.await()
        }
        viewModel.messages.post(RefreshEvent)
    }
}
