package com.midabex.newhomebuh.presentation.smslog

import androidx.lifecycle.viewModelScope
import app.textformat.CoroutineLauncher
import kotlin.jvm.internal.Lambda
import loading.state.LoadState
import app.smslog.SmsLogViewModel
import app.budget.state.StateSmsLogAction

internal class SmsEventHandler(val viewModel: SmsLogViewModel) : Lambda<Unit>(1), Function1<LoadState, Unit> {
    override fun invoke(p1: LoadState) {
        // The empty flag and the paged list are read when each load state arrives, so the
        // coroutine works on that snapshot.
        val uiState = StateSmsLogAction(
            p1,
            viewModel.isEmptyState(),
            viewModel.getPagedList())
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            null,
            LoadPlanCoroutine(viewModel, uiState, null),
            3)
    }
}
