/*
 * Suspending step that passes the view model's newCardList and idLiveData values to
 * workGroup.saveAccountNumbers; a null value in either throws.
 */
package app.accounteditor

import kotlinx.coroutines.CoroutineScope

internal class SaveNameContinuation(private val viewModel: AccountEditorViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.workGroup.saveAccountNumbers(
            viewModel.newCardList.d()!!,
            viewModel.idLiveData.d()!!
        )
    }
}
