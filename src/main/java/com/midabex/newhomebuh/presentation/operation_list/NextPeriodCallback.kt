/*
 * Moves the shown period one step forward by calling the next-day, week, month or year method that
 * matches the selected period ordinal. Any other ordinal does nothing.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class NextPeriodCallback(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        with(activity) {
            // Period type ordinals: 2 = day, 3 = week, 4 = month, 5 = year
            when (viewModel.selectedPeriod.filterPeriodDate.ordinal) {
                2 -> getNextDay()
                3 -> getNextWeek()
                4 -> getNextMonth()
                5 -> getNextYear()
                else -> return
            }
        }
    }
}
