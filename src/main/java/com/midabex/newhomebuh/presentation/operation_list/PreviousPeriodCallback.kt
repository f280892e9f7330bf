/*
 * Moves the shown period one step back by calling the previous day, week, month or year method
 * that matches the selected period ordinal. Any other ordinal leaves the period unchanged.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class PreviousPeriodCallback(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        with(activity) {
            // Period type ordinals: 2 = day, 3 = week, 4 = month, 5 = year
            when (viewModel.selectedPeriod.filterPeriodDate.ordinal) {
                2 -> getLastDay()
                3 -> getLastWeek()
                4 -> getLastMonth()
                5 -> getPrevYear()
                else -> return
            }
        }
    }
}
