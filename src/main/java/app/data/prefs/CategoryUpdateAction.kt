/*
 * Assigns one chosen category to every item of the current receipt and saves them. It records the
 * category match for the receipt's user, rewrites each item's category fields, runs the save
 * through CoroutineLauncher.launchAsync and awaits it, then posts HideLoadingAction.
 */
package app.data.prefs

import app.backup.ErrorRethrowCoroutineB
import app.textformat.CoroutineLauncher
import com.midabex.newhomebuh.presentation.common.mvi.HideLoadingAction
import kotlinx.coroutines.CoroutineScope
import com.midabex.newhomebuh.domain.models.CategoryModel

internal class CategoryUpdateAction(
    private val viewModel: ReceiptViewModel,
    private val category: CategoryModel
) {
    suspend fun update() {
        // With no receipt nothing is saved, but the loading indicator is still hidden.
        viewModel.receipt?.let { qrReceipt ->
            viewModel.databaseRepository.saveQrMatch(category, qrReceipt.user)
            val repository = viewModel.databaseRepository
            val account = viewModel.account!!
            val note = viewModel.note
            // Ошибка при запуске сохранения пробрасывается через отдельную задачу
            val deferred = try {
                // Every line of the receipt is saved under the one chosen category.
                val items = viewModel.getReceiptItems().value.orEmpty().map {
                    // Parent 0 marks a top-level category, so its id goes to categoryId and any
                    // subcategory is cleared. Otherwise, for example with parent 5 and id 12,
                    // categoryId becomes 5 and subCategoryId becomes 12.
                    if (category.parent == 0) it.copy(category = category.category, categoryId = category.id, subCategory = "", subCategoryId = -1)
                    else it.copy(subCategory = category.category, subCategoryId = category.id, categoryId = category.parent)
                }
                CoroutineLauncher.launchAsync {
                    repository.saveReceiptItems(items, account, qrReceipt.dateTime, note ?: "", viewModel.holder.isAddNameExpenseToNote())
                }
            } catch (e: Exception) {
                CoroutineLauncher.launchAsync(ErrorRethrowCoroutineB(e, null) as suspend CoroutineScope.() -> Any)
            }
            deferred.await()
        }
        viewModel.messages.postValue(HideLoadingAction)
    }
}
