/*
 * Steps the year calendar back one year and shows the matching title text. It then reloads the
 * groups through initGroupList(true, false).
 */
package com.midabex.newhomebuh.presentation.operation_list

import java.util.Calendar

internal class YearResetCallback(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        with(activity) {
            viewModel.yearCalendar.add(Calendar.YEAR, -1)
            binding.titleText.text = geNowOrSavedYearText()

            initGroupList(true, false)
        }
    }
}
