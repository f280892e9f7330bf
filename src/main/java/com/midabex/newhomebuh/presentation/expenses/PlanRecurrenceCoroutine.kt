/*
 * Moves a recurring plan on to its next date, or deletes the plan when its period is 0, and then
 * deletes the pending plan event. Plan dates are stored in seconds and multiplied into
 * milliseconds for Calendar arithmetic. Negative periods step by a year, a quarter or a month; 7
 * steps by a week; 1 steps to the next weekday selected in the day mask; any other value steps by
 * that many days. pendingUri must be set beforehand, or the final delete throws.
 */
package com.midabex.newhomebuh.presentation.expenses

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.PlanModel
import java.util.Calendar
import java.util.Date

suspend fun PlanRecurrenceCoroutine(viewModel: ExpensesViewModel, it: Uri, calendar: Calendar) {
    val plan = viewModel.planWorkGroup.getInfo(it)
    if (plan != null) {
        val millisPerSecond = 1000L
        val nextDate: Long?
        val period = plan.period
        val day = plan.days
        val date = Date(plan.date * millisPerSecond)
        // Cloning keeps the passed calendar's zone and locale while leaving the caller's instance
        // unchanged.
        val current = (calendar.clone() as Calendar).apply { time = date }
        val currentWeekDay = current.get(Calendar.DAY_OF_WEEK)
        var limit:Calendar = current.clone() as Calendar
        // limit starts equal to current, so only the period decides this: 0, or a weekday period
        // with no weekday bits set, has no next date.
        nextDate = if(current.timeInMillis / millisPerSecond <= limit.timeInMillis / millisPerSecond &&
            period != 0 && !(period == 1 && day and 0x7F == 0)){
                var nextDate: Long? = null
                // For periods other than 1, limit stays at the start date, so one step passes it.
                // For weekday plans, each unselected day pushes limit on. For example, with mask
                // 31 a Friday plan steps to Saturday and Sunday, then stops on Monday.
                while(true){
                    when (period) {
                        -365 -> current.add(Calendar.YEAR, 1)
                        -91 -> current.add(Calendar.MONTH, 3)
                        -30 -> current.add(Calendar.MONTH, 1)
                        7 -> current.add(Calendar.WEEK_OF_MONTH, 1)
                        1 -> {
                            current.add(Calendar.DAY_OF_YEAR, 1)
                            val currentWeekDay = current.get(Calendar.DAY_OF_WEEK)
                            // Weekday bit in the plan's day mask, Monday is the lowest bit
                            val weekMask = when (currentWeekDay) {
                                Calendar.MONDAY -> 1 shl 0
                                Calendar.TUESDAY -> 1 shl 1
                                Calendar.WEDNESDAY -> 1 shl 2
                                Calendar.THURSDAY -> 1 shl 3
                                Calendar.FRIDAY -> 1 shl  4
                                Calendar.SATURDAY -> 1 shl 5
                                Calendar.SUNDAY ->  1 shl 6
                                else -> 0
                            }
                            // An unselected weekday pushes limit one day past current, so the loop
                            // keeps stepping.
                            // For example, 31 selects Monday to Friday.
                            if((weekMask and day) != weekMask) {
                                limit = current.clone() as Calendar
                                limit.add(Calendar.DAY_OF_YEAR, 1)
                            }
                        }

                        else ->
                            current.add(Calendar.DAY_OF_YEAR, period)
                    }

                    if(current >= limit){
                        nextDate  = current.timeInMillis / millisPerSecond
                        break
                    }
                    if(current < limit) continue
                    else break
                }
                nextDate

            } else null

        // For negative periods, the step is recomputed from the stored date on a default Calendar
        // rather than the passed one. Other periods use the loop's result.
        val newDate = if(period < 0){
            val dt = Calendar.getInstance()
            dt.timeInMillis = plan.date * millisPerSecond
            when (period) {
                -365 -> dt.add(Calendar.YEAR, 1)
                -91 -> dt.add(Calendar.MONTH, 3)
                -30 -> dt.add(Calendar.MONTH, 1)
            }
            dt.timeInMillis / millisPerSecond
        } else
            nextDate
        // A null or non-positive newDate leaves the plan as it was.
        if (period == 0) {
            viewModel.planWorkGroup.delete(it)
        } else if ((newDate ?: 0L) > 0) {
            val updatePlan: PlanModel = plan.copy(date = newDate ?: 0L)
            viewModel.planWorkGroup.update(it, updatePlan)
        }
    }
    // Runs even when no plan was found; the !! throws if no URI was stored.
    viewModel.planEventWorkGroup.delete(viewModel.pendingUri!!)
}
