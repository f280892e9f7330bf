/*
 * Opens ExitActivity, then finishes this activity and the activities below it that share its
 * affinity.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.content.Intent
import com.midabex.newhomebuh.utils.ExitActivity

internal class ExitAppAction(private val activity: BudgetListActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, ExitActivity::class.java))
        activity.finishAffinity()
    }
}
