/*
 * When the launching intent carries a data URI, exports the selected operations to it in a
 * coroutine tied to the view model's scope.
 */
package com.midabex.newhomebuh.presentation.operation_list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class HandleIntentDataAction(private val activity: OperationListActivity) : () -> Unit  {
    override fun invoke() {
        with(activity.viewModel) {
            activity.intent.data?.let { viewModelScope.launch { importUri(this@with, it, activity) } }
        }
    }
}
