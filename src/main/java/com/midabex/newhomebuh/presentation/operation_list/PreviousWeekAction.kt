/*
 * Moves the week calendar back seven days and labels the week's first and last days. It keeps the
 * last day as secondDateForWeek, returns the calendar to the week start and reloads the weekly
 * list.
 */
package com.midabex.newhomebuh.presentation.operation_list

import java.util.Calendar

internal class PreviousWeekAction(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        // A start of 11 March moves to 4 March, and the labels then read 4 March and 10 March.
        activity.viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, -7)
        activity.binding.dateText.text = DayDateFormatProvider(activity.viewModel).invoke().format(activity.viewModel.weekCalendar.time)
        
        // Move to the last day of the week to show it, then back to its start
        activity.viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, 6)
        activity.binding.amountText.text = DayDateFormatProvider(activity.viewModel).invoke().format(activity.viewModel.weekCalendar.time)
        // Calendar.getTime returns a new Date, so the -6 step that follows does not change this
        // stored end date.
        activity.secondDateForWeek = activity.viewModel.weekCalendar.time
        
        activity.viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, -6)
        activity.initGroupListForWeek(false)
    }
}
