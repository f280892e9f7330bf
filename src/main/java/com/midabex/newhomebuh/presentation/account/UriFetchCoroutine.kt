/*
 * Loads start balances into balanceListState. sourceMode 1 passes null, and any other mode passes
 * the view model's current URI, which must then be non-null.
 */
package com.midabex.newhomebuh.presentation.account

import app.accounteditor.AccountEditorViewModel

internal class UriFetchCoroutine(
    private val viewModel: AccountEditorViewModel,
    private val sourceMode: Int,
) {
    suspend operator fun invoke() {
        viewModel.balanceListState.i(
            viewModel.editorWorkGroup.getStartBalances(
                if (sourceMode == 1) null else viewModel.accessUri().value!!
            )
        )
    }
}
