package com.midabex.newhomebuh.presentation.credit

internal class ResolveCreditIdSuspend(
    private val viewModel: CreditEditorViewModel,
    private val name: String,
    private val allowCreate: Boolean,
) {

    suspend operator fun invoke() {
        // The creditor id is only set when no creditor with this name is known yet.
        if (viewModel.findCreditorByName(name) == null) {
            val creditorId = when {
                // A blank or whitespace-only name sets the id to null and never reaches
                // insertCredit.
                name.isBlank() -> null
                else -> viewModel.creditWorkGroup.saveCreditorName(name, allowCreate)
            }
            viewModel.creditorId = creditorId
        } else viewModel.selectCreditorByName(name)
    }
}
