/*
 * Reads back the period filter and dates that SavePeriodManager stored for an operation type, from
 * the user-scoped preferences set up in BasePeriodManager. First getFilterPeriodDate recovers
 * which FilterPeriodDate was chosen. Then getPeriodDate or getSingleDate, depending on that kind,
 * returns the stored values. A stored 0 counts as "nothing saved" throughout, and every miss comes
 * back as PeriodNone rather than null.
 */
package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

import option.PeriodNone
import option.PeriodOption
import option.PeriodSome

import pair.FilterResultPair

import android.content.Context

import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

class GetPeriodManager(context: Context) : GetPeriod, BasePeriodManager(context) {

    /**
     * Both start and end must be non-zero. If either is 0, for example when only an end was saved,
     * the range counts as missing and this returns null.
     */
    private fun getWelneDorStartAndEndDates(type: OperationType): FilterResultPair<Long, Long>? {
        val periodStart = getPreferences().getLong(makeKey(KEY_PERIOD_START, type), 0)
        val periodEnd = getPreferences().getLong(makeKey(KEY_PERIOD_END, type), 0)
        return if (periodStart != 0L && periodEnd != 0L) FilterResultPair(
            periodStart, periodEnd
        ) else null
    }

    private fun getSavedSingleDate(type: OperationType): Long? {
        val d = getPreferences().getLong(makeKey(KEY_DATE, type), 0)
        return if (d == 0L) null else d
    }

    override fun getFilterPeriodDate(typeOperation: OperationType): PeriodOption<FilterPeriodDate> {
        // A stored string that matches no FilterPeriodDate entry name, including a missing key,
        // gives PeriodNone.
        val filterPeriodDate = getPreferences().getString(makeKey(KEY_PERIOD, typeOperation), "")
        val filter = FilterPeriodDate.entries.find { it.name == filterPeriodDate }
        return filter?.let {
            PeriodSome(it)
        } ?: PeriodNone
    }

    /**
     * Only Week and AnotherPeriod keep a start/end range. Every other kind yields PeriodNone here,
     * even if dates exist under other keys.
     */
    override fun getPeriodDate(typeOperation: OperationType, filterPeriodDate: FilterPeriodDate): PeriodOption<FilterResultPair<Long, Long>> {
        return when (filterPeriodDate) {
            FilterPeriodDate.Week,
            FilterPeriodDate.AnotherPeriod
            -> {
                getWelneDorStartAndEndDates(typeOperation)?.let {
                    PeriodSome(FilterResultPair(it.first, it.second))
                } ?: PeriodNone
            }

            else -> PeriodNone
        }
    }

    /**
     * Year, Month and Day share the single KEY_DATE slot for the type, so switching among them
     * reuses whatever date was last saved.
     */
    override fun getSingleDate(typeOperation: OperationType, filterPeriodDate: FilterPeriodDate): PeriodOption<Long> {
        return when (filterPeriodDate) {
            FilterPeriodDate.Year,
            FilterPeriodDate.Month,
            FilterPeriodDate.Day
            -> getSavedSingleDate(typeOperation)?.let { PeriodSome(it) } ?: PeriodNone

            else -> PeriodNone
        }
    }
}
