/*
 * Suspends while the work group fetches the cards, then passes them to cardListState's i. Nothing
 * is saved here.
 */
package com.midabex.newhomebuh.presentation.account

import app.accounteditor.AccountEditorViewModel

internal class AccountSaveCoroutine(private val viewModel: AccountEditorViewModel) {
    suspend operator fun invoke() {
        viewModel.cardListState.i(viewModel.editorWorkGroup.getCards())
    }
}
