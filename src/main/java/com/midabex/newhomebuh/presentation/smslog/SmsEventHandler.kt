/*
 * Turns each paging state from the SMS data source into a LoadState and publishes the matching UI
 * state to the view model's liveState from a coroutine on the view model's scope.
 */
package com.midabex.newhomebuh.presentation.smslog

import androidx.lifecycle.viewModelScope
import app.textformat.CoroutineLauncher
import kotlin.jvm.internal.Lambda
import loading.state.LoadState
import app.smslog.SmsLogViewModel
import app.budget.state.ShowDataState
import app.budget.state.SmsLogEmpty
import app.budget.state.StateSmsLogAction
import com.midabex.newhomebuh.presentation.smslog.paging.StateSMS

internal class SmsEventHandler(val viewModel: SmsLogViewModel) : Lambda<Unit>(1), Function1<StateSMS, Unit> {
    override fun invoke(p1: StateSMS) {
        // The state is mapped by enum name, so every StateSMS constant needs a LoadState constant
        // of the same name, or valueOf throws IllegalArgumentException.
        val uiState = StateSmsLogAction(
            LoadState.valueOf(p1.name),
            viewModel.isEmptyState,
            viewModel.pagedList)
        // Only the load state in uiState is read below; the empty flag and paged list go along
        // unused.
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            null,
            {
                // An empty first page shows the empty journal; every other state goes to the list's footer.
                viewModel.liveState.value = if (uiState.stateSMS == LoadState.EMPTY) SmsLogEmpty.INSTANCE else ShowDataState(uiState.stateSMS)
            },
            3)
    }
}
