/*
 * Works out when a plan next fires, and passes saves and deletes of plan events to
 * PlanEventRepository. getNextDateActivate moves forward from the plan's stored date, not from the
 * current time. For most periods it steps exactly one period; for a period of 1 it steps to the
 * next weekday allowed by the plan's mask. The result is in epoch seconds.
 */
package com.midabex.newhomebuh.presentation.plan.event

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.PlanModel
import com.midabex.newhomebuh.domain.models.plan.plan_event.PlanEventModel
import com.midabex.newhomebuh.domain.repositories.PlanEventRepository
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class PlanEventWorkGroup @Inject constructor(
    private val planeEventRepository: PlanEventRepository,
) {
    /**
     * Only the calendar settings of nowDate, such as its time zone, reach the result, because the
     * time of its clone is replaced by the plan date.
     */
    fun getNextDateActivate(nowDate: Calendar, planModel: PlanModel): Long? {
        val todayDay = nowDate
        val period = planModel.period.toInt()
        val days = planModel.days
        // planModel.date holds epoch seconds, so it is scaled to milliseconds here.
        val dateS = Date(planModel.date * 1000L)

        val eventDay: Calendar = todayDay.clone() as Calendar
        eventDay.time = dateS
        val dayOfWeekStart = eventDay[Calendar.DAY_OF_WEEK]

        var eventDayForActivate = eventDay.clone() as Calendar

        // Returns null for a zero period, or for a period of 1 whose low seven mask bits are all
        // clear; with an empty mask the daily loop below would never stop.
        if (
            eventDay.time.time / 1000 > eventDayForActivate.time.time / 1000
            || planModel.period == 0
            || (period == 1 && days and 0b1111111 == 0)
        ) {
            return null
        }

        do {
            when (period) {
                // Bits 0 to 6 of days stand for Monday through Sunday. On a day whose bit is set,
                // eventDayForActivate stays behind eventDay, so that day is returned. Example:
                // start Friday with days = 0b1 (Monday only); Saturday and Sunday each push the
                // target one day ahead, and Monday is returned.
                1 -> {
                    eventDay.add(Calendar.DAY_OF_YEAR, 1)
                    // A day of week missing from the days mask pushes the activation date one day further
                    when (eventDay[Calendar.DAY_OF_WEEK]) {
                        Calendar.MONDAY -> if (days and 0b0001 != 0b0001) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        Calendar.TUESDAY -> if (days and 0b0010 != 0b0010) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        Calendar.WEDNESDAY -> if (days and 0b0100 != 0b0100) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        Calendar.THURSDAY -> if (days and 0b1000 != 0b1000) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        Calendar.FRIDAY -> if (days and 0b10000 != 0b10000) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        Calendar.SATURDAY -> if (days and 0b100000 != 0b100000) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        Calendar.SUNDAY -> if (days and 0b1000000 != 0b1000000) {
                            eventDayForActivate = eventDay.clone() as Calendar
                            eventDayForActivate.add(Calendar.DAY_OF_YEAR, 1)
                        }
                    }
                }
                // These codes move exactly one step and set the target equal to eventDay, so the
                // first pass returns: 7 is one week, -30 one month, -91 three months, -365 one
                // year.
                7 -> {
                    eventDay.add(Calendar.WEEK_OF_MONTH, 1)
                    eventDayForActivate = eventDay.clone() as Calendar
                }
                -30 -> {
                    eventDay.add(Calendar.MONTH, 1)
                    eventDayForActivate = eventDay.clone() as Calendar
                }
                -91 -> {
                    eventDay.add(Calendar.MONTH, 3)
                    eventDayForActivate = eventDay.clone() as Calendar
                }
                -365 -> {
                    eventDay.add(Calendar.YEAR, 1)
                    eventDayForActivate = eventDay.clone() as Calendar
                }

                else -> {
                    // Any other value counts days; for example, 14 gives the plan date plus two
                    // weeks.
                    eventDay.add(Calendar.DAY_OF_YEAR, period)
                    eventDayForActivate = eventDay.clone() as Calendar
                }
            }

            if (eventDay >= eventDayForActivate) {
                return eventDay.time.time / 1000
            }
        } while (eventDay < eventDayForActivate)

        return null
    }

    /**
     * Returns the Uri the repository gives for the new event, which may be null; isGenerated is
     * passed through unchanged.
     */
    suspend fun save(model: PlanEventModel, isGenerated: Boolean): Uri? =
        planeEventRepository.insertPlanEvent(model, isGenerated)

    suspend fun delete(uri: Uri) {
        planeEventRepository.deletePlanEvent(uri)
    }
}
