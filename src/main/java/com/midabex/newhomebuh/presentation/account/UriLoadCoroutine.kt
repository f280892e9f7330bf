/*
 * Loads the account info for the view model's current URI into accessInfo's i. A null URI value
 * makes the non-null assertion throw.
 */
package com.midabex.newhomebuh.presentation.account

import app.accounteditor.AccountEditorViewModel

internal class UriLoadCoroutine(private val viewModel: AccountEditorViewModel) {
    suspend operator fun invoke() {
        viewModel.accessInfo().i(
            viewModel.editorWorkGroup.getAccountInfo(viewModel.accessUri().value!!)
        )
    }
}
