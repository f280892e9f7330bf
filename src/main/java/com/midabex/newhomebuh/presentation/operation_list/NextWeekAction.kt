/*
 * Moves the week calendar forward seven days and labels the week's first and last days. It keeps
 * the last day as secondDateForWeek, returns the calendar to the week start and reloads the weekly
 * list.
 */
package com.midabex.newhomebuh.presentation.operation_list

import java.util.Calendar

internal class NextWeekAction(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, 7)
        activity.binding.dateText.text = DayDateFormatProvider(activity.viewModel).invoke().format(activity.viewModel.weekCalendar.time)
        
        // Move to the last day of the week to show it, then back to its start
        activity.viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, 6)
        activity.binding.amountText.text = DayDateFormatProvider(activity.viewModel).invoke().format(activity.viewModel.weekCalendar.time)
        // Calendar.getTime returns a new Date, so the -6 step that follows does not change this
        // stored end date.
        activity.secondDateForWeek = activity.viewModel.weekCalendar.time
        
        // Restoring the start keeps later seven-day steps aligned: a start of 4 March shows 4 to
        // 10 March, then the calendar returns to 4 March.
        activity.viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, -6)
        activity.initGroupListForWeek(true)
    }
}
