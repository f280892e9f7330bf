/*
 * Writes the work group's account count into the shared IntRef, so the caller reads target.element
 * after this suspending call returns.
 */
package com.midabex.newhomebuh.presentation.account

import app.accounteditor.AccountEditorViewModel
import kotlin.jvm.internal.Ref

internal class IntResultCoroutine(
    private val target: Ref.IntRef,
    private val viewModel: AccountEditorViewModel,
) {
    suspend operator fun invoke() {
        target.element = viewModel.editorWorkGroup.getAccountsCount()
    }
}
