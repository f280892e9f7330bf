/*
 * Suspending save step: passes the view model's info, uri, account list and position to
 * workGroup.saveAccount and maps the result onto view model state. resultHolder carries the
 * outcome back as true or false.
 */
package app.accounteditor

import app.budget.state.AccountNameEmptyErrorState
import app.budget.state.AccountNameExistErrorState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class SaveAccountContinuation(
    private val viewModel: AccountEditorViewModel,
    private val position: Int,
    private val resultHolder: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.workGroup.saveAccount(
            viewModel.infoLiveData.d()!!,
            viewModel.uriLiveData.d()!!,
            position,
            viewModel.accountListLiveData.d()!!
        )
        ) {
            is EmptyState -> {
                viewModel.liveState.i(AccountNameExistErrorState.instance)
                resultHolder.element = false
            }

            is LoadingState -> {
                viewModel.liveState.i(AccountNameEmptyErrorState.instance)
                resultHolder.element = false
            }

            is UriState -> {
                // A null uri still reports success but leaves the stored uri and id unchanged;
                // otherwise the id becomes the last path segment of viewModel.uri, e.g. /a/b/42
                // gives 42.
                if (result.uri != null) {
                    viewModel.uriLiveData.k(result.uri)
                    viewModel.idLiveData.k((viewModel.uri.d()!!.path!!.split("/")).last())
                }
                resultHolder.element = true
            }
        }
    }
}
