/*
 * Sets the premium footer's visibility whenever a child list arrives. Operation type ordinals 0
 * and 1 always hide the footer. Any other type lets the activity decide from the list size and the
 * type.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.view.View
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.Companion.operationType

internal class PremiumFooterCallback(private val activity: OperationListActivity) : Function1<List<ListChildModel>, Unit> {
    override fun invoke(list: List<ListChildModel>) {
        val listSize = list.size

        when (operationType.ordinal) {
            0, 1 -> {
                with(activity.binding) {
                    headerBinding.footerLayout.visibility = View.GONE
                }
            }

            else -> {
                activity.changePremiumLayoutVisibility(listSize, operationType)
            }
        }
    }
}
