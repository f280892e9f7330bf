/*
 * Forwards each ResultViewState it receives to the activity's render method.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import app.budget.state.ResultViewState

internal class BudgetListAdapter(private val receiver: TransferEditorActivity) :
    Function1<ResultViewState, Unit> {

    override fun invoke(result: ResultViewState) {
        receiver.render(result)
    }

}
