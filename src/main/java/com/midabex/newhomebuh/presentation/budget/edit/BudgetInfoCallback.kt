/*
 * Passes a loaded budget to the edit screen's setInfo, and does nothing for a null result.
 */
package com.midabex.newhomebuh.presentation.budget.edit

import com.midabex.newhomebuh.domain.models.budget.BudgetModel

internal class BudgetInfoCallback(
    private val activity: FenvoNoActivity
): (BudgetModel?) -> Unit {
    override fun invoke(p1: BudgetModel?) {
        p1?.let { activity.setInfo(it) }
    }
}
