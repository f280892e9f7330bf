/*
 * Moves the year calendar forward one year, sets the title from the activity's year text and
 * reloads the group list.
 */
package com.midabex.newhomebuh.presentation.operation_list

import java.util.Calendar

internal class NextYearAction(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.yearCalendar.add(Calendar.YEAR, 1)
        activity.binding.titleText.text = activity.geNowOrSavedYearText()
        activity.initGroupList(true, true)
    }
}
