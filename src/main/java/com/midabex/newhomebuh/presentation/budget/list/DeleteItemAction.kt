/*
 * Deletes the entry at the given URI, then reloads the list so the removal shows on screen.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.net.Uri
import com.midabex.melvevel.ui.activity.BaseActivity

internal class DeleteItemAction(
    private val uri: Uri,
    private val activity: BudgetListActivity
) : () -> Unit {
    override fun invoke() {
        BaseActivity()._delete(uri, activity)
        activity.updateItems()
    }
}
