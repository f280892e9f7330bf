/*
 * Suspending step that passes the view model's balanceList and uriLiveData values to
 * workGroup.saveStartBalances; a null value in either throws.
 */
package app.accounteditor

import kotlinx.coroutines.CoroutineScope

internal class SaveImageContinuation(private val viewModel: AccountEditorViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.workGroup.saveStartBalances(
            viewModel.balanceList.d()!!,
            viewModel.uriLiveData.d()!!
        )
    }
}
