/*
 * Stores the filter choice for each operation type. The FilterPeriodDate name is always written,
 * together with whichever dates that period's ordinal uses, and everything goes into a single
 * SharedPreferences edit. The ordinal groups must match those that PeriodReader reads back.
 */
package welnedor

import android.content.Context
import app.common.SelectableSetting
import app.common.SettingEmpty
import app.common.SettingSuccess
import com.midabex.newhomebuh.presentation.operation_list.utils.saved_period.SavePeriod
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

/**
 * Запись сохранённого периода и варианта фильтра по данным об операциях.
 */
class PeriodWriter(context: Context) : PeriodPreferences(context), SavePeriod {

    override fun savePeriod(
        typeOperation: OperationType,
        filterPeriodDate: FilterPeriodDate,
        period: Map<String, Long>,
    ) {
        with(preferences.edit()) {
            // The name is stored under PERIOD_ for every ordinal, even when no date is written.
            putString(
                periodKey("PERIOD_", typeOperation),
                filterPeriodDate.name,
            )

            // Ordinals 2, 4 and 5 keep a single DATE_ value, while 0 and 3 keep a start/end pair.
            // Other ordinals save only the name, and dates stored earlier are not removed.
            when (filterPeriodDate.ordinal) {
                2, 4, 5 -> {
                    val date: SelectableSetting =
                        period["DATE_"]?.let(::SettingSuccess) ?: SettingEmpty
                    // 0 counts as no value
                    date.ignoredValues = listOf(0L)
                    // If this check fails, no DATE_ key is written, and any date saved earlier
                    // stays in place.
                    if (date.isPresent()) {
                        putLong(periodKey("DATE_", typeOperation), (date.value() as Number).toLong())
                    }
                }

                0, 3 -> {
                    val periodStart: SelectableSetting =
                        period["ANOTHER_PERIOD_START_"]?.let(::SettingSuccess) ?: SettingEmpty
                    periodStart.ignoredValues = listOf(0L)
                    val periodEnd: SelectableSetting =
                        period["ANOTHER_PERIOD_END_"]?.let(::SettingSuccess) ?: SettingEmpty
                    periodEnd.ignoredValues = listOf(0L)
                    // The two bounds are written together when either one is present, so the start
                    // and end keys are always updated as a pair.
                    if (periodStart.isPresent() || periodEnd.isPresent()) {
                        putLong(
                            periodKey("ANOTHER_PERIOD_START_", typeOperation),
                            (periodStart.value() as Number).toLong(),
                        )
                        putLong(
                            periodKey("ANOTHER_PERIOD_END_", typeOperation),
                            (periodEnd.value() as Number).toLong(),
                        )
                    }
                }

                else -> Unit
            }

            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background. Without this call, none of this edit would be stored.
            apply()
        }
    }

    companion object {
        @JvmStatic
        fun Long?.toDatePeriodMap(): Map<String, Long> = mapOf(
            "DATE_" to (this?.let(::SettingSuccess) ?: SettingEmpty).getOrDefault(0L),
        )
    }
}
