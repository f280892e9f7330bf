package welnedor

import android.content.Context
import app.common.SelectableSetting
import app.common.SettingEmpty
import app.common.SettingSuccess
import com.midabex.newhomebuh.presentation.operation_list.utils.saved_period.GetPeriod
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

/**
 * Чтение сохранённого периода и варианта фильтра по данным об операциях.
 */
class PeriodReader(context: Context) : PeriodPreferences(context), GetPeriod {

    /**
     * Returns SettingEmpty when nothing was saved or when the saved name matches no current
     * FilterPeriodDate constant.
     */
    override fun getDefaultPeriod(typeOperation: OperationType): SelectableSetting {
        val periodName = preferences.getString(periodKey("PERIOD_", typeOperation), "")
        return when (val selectedPeriod = FilterPeriodDate.entries.firstOrNull { it.name == periodName }) {
            null -> SettingEmpty
            else -> SettingSuccess(selectedPeriod)
        }
    }

    override fun getPeriod(
        typeOperation: OperationType,
        filterPeriodDate: FilterPeriodDate,
    ): SelectableSetting {
        // Only ordinals 0 and 3 store a start/end pair. The match is by position, so reordering
        // FilterPeriodDate changes which periods load.
        return when (filterPeriodDate.ordinal) {
            0, 3 -> {
                val rawAnotherPeriodStart =
                    preferences.getLong(periodKey("ANOTHER_PERIOD_START_", typeOperation), 0L)
                val rawAnotherPeriodEnd =
                    preferences.getLong(periodKey("ANOTHER_PERIOD_END_", typeOperation), 0L)

                // A stored 0 means that the bound was never saved
                val periodPair = if (rawAnotherPeriodStart != 0L && rawAnotherPeriodEnd != 0L) {
                    // Both bounds are required, so a single saved bound gives SettingEmpty.
                    Pair(
                        first = rawAnotherPeriodStart,
                        second = rawAnotherPeriodEnd,
                    )
                } else {
                    null
                }

                periodPair?.let { SettingSuccess(it) } ?: SettingEmpty
            }

            else -> SettingEmpty
        }
    }

    override fun getCurrentPeriod(
        typeOperation: OperationType,
        filterPeriodDate: FilterPeriodDate,
    ): SelectableSetting {
        // Ordinals 2, 4 and 5 store a single date under DATE_. They must match the ordinals used
        // by PeriodWriter.
        return when (filterPeriodDate.ordinal) {
            2, 4, 5 -> {
                // A stored 0 means unset. The writer skips 0, so 0 is never a saved date.
                preferences.getLong(periodKey("DATE_", typeOperation), 0L)
                    .takeIf { it != 0L }
                    ?.let { SettingSuccess(it) }
                    ?: SettingEmpty
            }

            else -> SettingEmpty
        }
    }
}
