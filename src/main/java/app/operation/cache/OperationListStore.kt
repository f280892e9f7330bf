/*
 * Holds a full and a filtered list of operation groups. The group setter classes replace these
 * lists whole through the internal setters, and the getters and emptiness checks read them back.
 * applyPeriodFilter copies the chosen date into two new calendars and shifts one a period forward
 * and one a period back. It then launches a range loader with the store and both dates on a
 * background scope and returns without waiting.
 */
package app.operation.cache

import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListViewModel
import com.midabex.newhomebuh.presentation.operation_list.utils.cache.CacheDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Центральный класс для управления данными списка операций.
 * Отвечает за:
 * - Хранение текущего и полного списка групп
 * - Применение фильтров по периоду
 * - Взаимодействие с CacheDelegate
 */
class OperationListStore(private val cacheDelegate: OperationListViewModel) {

    /**
     * Отфильтрованный список групп операций.
     */
    private var filteredGroups: List<ListGroupModel> = emptyList()


    /**
     * Полный несфильтрованный список групп операций.
     */
    private var allGroups: List<ListGroupModel> = emptyList()

    /**
     * Backed by the Default dispatcher pool; every loader from applyPeriodFilter is launched in
     * this scope.
     */
    private val dispatchers = CoroutineScope(Dispatchers.Default)


    /**
     * Устанавливает отфильтрованный список групп.
     * @param groups Новый отфильтрованный список
     */
    internal fun setFilteredGroups(groups: List<ListGroupModel>) {
        filteredGroups = groups
    }

    /**
     * Устанавливает полный список групп операций.
     * @param groups Полный несфильтрованный список
     */
    internal fun setAllGroups(groups: List<ListGroupModel>) {
        allGroups = groups
    }

    /**
     * True only when both lists are empty; cleared filtered groups with a loaded full list give
     * false.
     */
    fun isNoGroups() = filteredGroups.isEmpty() && allGroups.isEmpty()

    fun clearFilteredGroups() {
        // Leaves allGroups untouched, so isFilteredEmpty becomes true while isNoGroups still
        // depends on the full list.
        filteredGroups = emptyList()
    }

    fun getFilteredGroups() = filteredGroups

    fun getAllGroups() = allGroups

    /**
     * Returns the constructor's view model, which compiles because OperationListViewModel is a
     * CacheDelegate.
     */
    fun getCacheDelegate(): CacheDelegate = cacheDelegate

    fun isFilteredEmpty(): Boolean {
        return filteredGroups.isEmpty()
    }

    /**
     * Same check as isFilteredEmpty.
     */
    fun hasNoFilteredGroups(): Boolean {
        return filteredGroups.isEmpty()
    }

    /**
     * Запускает загрузку для диапазона вокруг выбранной даты:
     * на один период (день/неделя/месяц/год) вперёд и назад.
     *
     * @param filterPeriodDate Тип периода фильтрации
     * @param calendarTime Выбранная дата
     */
    fun applyPeriodFilter(
        filterPeriodDate: FilterPeriodDate,
        calendarTime: Calendar,
    ) {
        // Each branch builds the date pair with a different Calendar field, and any unlisted value
        // launches nothing.
        when (filterPeriodDate) {
            FilterPeriodDate.Day -> {
                // Fresh calendars copy only the selected instant, so shifting them leaves the
                // caller's calendar unchanged; they use the default time zone.
                val startDate = Calendar.getInstance()
                startDate.time = calendarTime.time
                val endDate = Calendar.getInstance()
                endDate.time = calendarTime.time

                // Example: 10 March gives startDate 11 March and endDate 9 March, with the time of
                // day kept.
                startDate.add(Calendar.DAY_OF_MONTH, 1)
                endDate.add(Calendar.DAY_OF_MONTH, -1)
                dispatchers.launch(block = DayRangeLoader(this, startDate, endDate, null) as suspend CoroutineScope.() -> Unit)
            }

            FilterPeriodDate.Week -> {
                val startDate = Calendar.getInstance()
                startDate.time = calendarTime.time
                val endDate = Calendar.getInstance()
                endDate.time = calendarTime.time

                // Seven days each way puts the dates 14 days apart, rolling across month and year
                // ends.
                startDate.add(Calendar.DAY_OF_YEAR, 7)
                endDate.add(Calendar.DAY_OF_YEAR, -7)
                dispatchers.launch(block = WeekRangeLoader(this, startDate, endDate, null) as suspend CoroutineScope.() -> Unit)
            }

            FilterPeriodDate.Month -> {
                val startDate = Calendar.getInstance()
                startDate.time = calendarTime.time
                val endDate = Calendar.getInstance()
                endDate.time = calendarTime.time

                // Calendar clamps the day: from 31 January, startDate becomes the last day of
                // February and endDate 31 December.
                startDate.add(Calendar.MONTH, 1)
                endDate.add(Calendar.MONTH, -1)
                dispatchers.launch(block = MonthRangeLoader(this, startDate, endDate, null) as suspend CoroutineScope.() -> Unit)
            }

            FilterPeriodDate.Year -> {
                val startDate = Calendar.getInstance()
                startDate.time = calendarTime.time
                val endDate = Calendar.getInstance()
                endDate.time = calendarTime.time

                // From 29 February both shifted dates land on 28 February.
                startDate.add(Calendar.YEAR, 1)
                endDate.add(Calendar.YEAR, -1)
                dispatchers.launch(block = YearRangeLoader(this, startDate, endDate, null) as suspend CoroutineScope.() -> Unit)
            }

            else -> {
            }
        }
    }

}
