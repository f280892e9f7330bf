/*
 * Suspending step that hands the view model's deletedCardList value to workGroup.deleteCards,
 * throwing if that value is null.
 */
package app.accounteditor

import kotlinx.coroutines.CoroutineScope

internal class SaveBalancesContinuation(private val viewModel: AccountEditorViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.workGroup.deleteCards(viewModel.deletedCardList.d()!!)
    }
}
