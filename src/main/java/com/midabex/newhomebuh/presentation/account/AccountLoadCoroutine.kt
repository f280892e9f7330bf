/*
 * Suspends while the work group fetches the accounts, then passes them to accountListState's i.
 */
package com.midabex.newhomebuh.presentation.account

import app.accounteditor.AccountEditorViewModel

internal class AccountLoadCoroutine(private val viewModel: AccountEditorViewModel) {
    suspend operator fun invoke() {
        viewModel.accountListState.i(viewModel.editorWorkGroup.getAccounts())
    }
}
