/*
 * Moves the month calendar forward one month, shows the capitalized month name as the title and
 * reloads the group list.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.melvevel.ui.activity.BaseActivity
import java.util.Calendar

internal class NextMonthAction(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        // Calendar.add clamps the day of the month, so 31 January plus one month gives 28 or 29
        // February.
        activity.viewModel.monthCalendar.add(Calendar.MONTH, 1)
        val monthName = MonthDateFormatProvider(activity.viewModel).invoke().format(activity.viewModel.monthCalendar.time)
        activity.binding.titleText.text = BaseActivity.capitalize(monthName)
        activity.initGroupList(true, true)
    }
}
