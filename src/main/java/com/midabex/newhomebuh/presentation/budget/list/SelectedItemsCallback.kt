/*
 * Forwards the selected items to the activity; a null list throws a NullPointerException at the
 * non-null assertion.
 */
package com.midabex.newhomebuh.presentation.budget.list

import com.midabex.newhomebuh.domain.models.ListChildModel
import java.util.ArrayList

internal class SelectedItemsCallback(
    private val activity: BudgetListActivity
) : (ArrayList<ListChildModel>?) -> Unit {
    override fun invoke(items: ArrayList<ListChildModel>?) {
        activity.updateSelectedItemsAndAdapter(items!!)
    }
}
