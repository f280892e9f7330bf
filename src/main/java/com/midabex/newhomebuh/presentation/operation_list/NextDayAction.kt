/*
 * Moves the shared day calendar forward one day, shows the new date in the status text and reloads
 * the group list with refresh on.
 */
package com.midabex.newhomebuh.presentation.operation_list

import java.util.Calendar

internal class NextDayAction(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        // The add rolls over month ends, so 31 January plus one day becomes 1 February.
        activity.viewModel.dayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        activity.binding.statusText.text = DayDateFormatProvider(activity.viewModel).invoke().format(activity.viewModel.dayCalendar.time)
        activity.initGroupList(refresh = true)
    }
}
