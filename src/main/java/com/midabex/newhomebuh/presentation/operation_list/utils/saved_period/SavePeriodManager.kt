/*
 * Writes a chosen period filter and its dates for an operation type into the user-scoped
 * preferences from BasePeriodManager, using the keys GetPeriodManager reads. Callers first build a
 * data map with createAnotherPeriodData or createSingleDatePeriodData. They then pass that map to
 * savePeriod, which picks the keys to write from the filter kind. All writes of one call go
 * through a single editor and are applied together. clearDates drops the stored dates but keeps
 * each stored filter name.
 */
package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

import option.PeriodNone
import option.PeriodOption
import option.PeriodSome

import pair.FilterResultPair

import android.content.Context
import android.content.SharedPreferences

import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

import java.util.Date

class SavePeriodManager(context: Context) : SavePeriod, BasePeriodManager(context) {

    /**
     * Writes nothing when both values are absent. If only one is present, the other is stored as
     * 0, and GetPeriodManager then treats the whole range as missing.
     */
    private fun savePeriodStartAndEndDates(
        type: OperationType,
        data: Map<String, Long>,
        editor: SharedPreferences.Editor
    ) {
        val start = data[KEY_PERIOD_START]
        val startDate: PeriodOption<Long> = if (start != null) PeriodSome(start) else PeriodNone
        // 0L is listed as empty, matching the 0 that createAnotherPeriodData puts in for a null
        // date.
        startDate.emptyValues = listOf(0L)
        val end = data[KEY_PERIOD_END]
        val endDate: PeriodOption<Long> = if (end != null) PeriodSome(end) else PeriodNone
        endDate.emptyValues = listOf(0L)

        if (startDate.isDefined() || endDate.isDefined()) {
            editor.putLong(makeKey(KEY_PERIOD_START, type), startDate.getOrElse(0L).toLong())
            editor.putLong(makeKey(KEY_PERIOD_END, type), endDate.getOrElse(0L).toLong())
        }
    }

    private fun saveSingleDate(type: OperationType, data: Map<String, Long>, editor: SharedPreferences.Editor) {
        val value = data[KEY_DATE]
        val date: PeriodOption<Long> = if (value != null) PeriodSome(value) else PeriodNone
        date.emptyValues = listOf(0L)

        if (date.isDefined()) {
            editor.putLong(makeKey(KEY_DATE, type), date.get().toLong())
        }
    }

    /**
     * Only the date keys are removed, for every OperationType. The KEY_PERIOD filter names stay,
     * so a later getPeriodDate or getSingleDate gives PeriodNone.
     */
    override fun clearDates() {
        val editor = getPreferences().edit()
        OperationType.entries.forEach {

            editor.remove(makeKey(KEY_DATE, it))
            editor.remove(makeKey(KEY_PERIOD_START, it))
            editor.remove(makeKey(KEY_PERIOD_END, it))
        }
        editor.apply()
    }

    /**
     * Maps each key to epoch milliseconds, with 0 for a null date. For example, start null and end
     * Date(1000) give {KEY_PERIOD_START: 0, KEY_PERIOD_END: 1000}.
     */
    override fun createAnotherPeriodData(dateStart: Date?, dateEnd: Date?) = listOf(
        FilterResultPair(KEY_PERIOD_START, (if (dateStart != null) PeriodSome(dateStart.time) else PeriodNone).getOrElse(0L)),
        FilterResultPair(KEY_PERIOD_END, (if (dateEnd != null) PeriodSome(dateEnd.time) else PeriodNone).getOrElse(0L)),
    ).associate { it.first to it.second }

    override fun createSingleDatePeriodData(dateStart: Long?) = listOf(
        FilterResultPair(KEY_DATE, (if (dateStart != null) PeriodSome(dateStart) else PeriodNone).getOrElse(0L)),
    ).associate { it.first to it.second }

    /**
     * The filter name is written even when data has no usable dates, so the chosen kind is
     * remembered without dates.
     */
    override fun savePeriod(typeOperation: OperationType, filterPeriodDate: FilterPeriodDate, data: Map<String, Long>) {
        val editor = getPreferences().edit()
        editor.putString(makeKey(KEY_PERIOD, typeOperation), filterPeriodDate.name)

        when (filterPeriodDate) {
            FilterPeriodDate.Week,
            FilterPeriodDate.AnotherPeriod
            -> savePeriodStartAndEndDates(typeOperation, data, editor)
            FilterPeriodDate.Year,
            FilterPeriodDate.Month,
            FilterPeriodDate.Day
            -> saveSingleDate(typeOperation, data, editor)

            else -> Unit
        }
        // apply() commits the name and dates together in one asynchronous write.
        editor.apply()
    }
}
