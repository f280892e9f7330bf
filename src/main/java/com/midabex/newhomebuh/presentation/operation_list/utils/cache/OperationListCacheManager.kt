/*
 * Prefetches the operation groups for the periods just after and just before a given date, so
 * those lists are ready when the user moves to a neighboring period. setCashedData shifts the date
 * by one day, week, month or year, depending on the filter, and asks the delegate for both
 * neighbors at once on an IO coroutine. Each result lands in cashedGroupListNext or
 * cashedGroupListPrev through the onSuccess callback. Callers then read these lists or check them
 * with the empty checks. Filter values other than the four handled ones leave the cache untouched.
 */
package com.midabex.newhomebuh.presentation.operation_list.utils.cache

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class OperationListCacheManager(
    val delegate: CacheDelegate
) {
    /**
     * Every setCashedData call launches a parent coroutine here, so the call returns before any
     * data has arrived.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * This list is replaced only by a delegate onSuccess callback or emptied by clearCache, so it
     * keeps its old contents if no callback fires.
     */
    var cashedGroupListNext: List<ListGroupModel> = emptyList()
        private set
    var cashedGroupListPrev: List<ListGroupModel> = emptyList()
        private set

    /**
     * A fetch that is already running can still fill the lists again after this, once its callback
     * runs.
     */
    fun clearCache(){
        cashedGroupListNext = emptyList()
        cashedGroupListPrev = emptyList()
    }

    fun nextCacheIsEmpty() = cashedGroupListNext.isEmpty()

    fun prevCacheIsEmpty() = cashedGroupListPrev.isEmpty()

    /**
     * This is true only when neither neighbor list holds any data.
     */
    fun cacheIsEmpty() = nextCacheIsEmpty() && prevCacheIsEmpty()

    fun setCashedData(filterPeriodDate: FilterPeriodDate, calendarTime: Calendar){
        when (filterPeriodDate) {
            FilterPeriodDate.Day -> {
                // The time is copied into a new Calendar so the caller's calendarTime is not
                // shifted. Adding one DATE rolls over the month and year, so 31 December becomes 1
                // January.
                val timeNext = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.DATE, 1)
                }

                val timePrev = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.DATE, -1)
                }

                // The two child launches run concurrently, so next and prev may be filled in
                // either order.
                scope.launch {
                    launch {
                        delegate.getListByDay(timeNext, onSuccess = { cashedGroupListNext = it })
                    }


                    launch {
                        delegate.getListByDay(timePrev, onSuccess = { cashedGroupListPrev = it })
                    }


                }

            }

            FilterPeriodDate.Week -> {
                val timeNext = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    // The week step is seven days either way from the given date, not the bounds
                    // of a calendar week.
                    it.add(Calendar.DAY_OF_YEAR, +7)
                }

                val timePrev = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.DAY_OF_YEAR, -7)
                }

                scope.launch {
                    launch {
                        delegate.getListByWeek(timeNext, onSuccess = { cashedGroupListNext = it })
                    }


                    launch {
                        delegate.getListByWeek(timePrev, onSuccess = { cashedGroupListPrev = it })
                    }


                }


            }

            FilterPeriodDate.Month -> {

                // Calendar clamps the day to fit a shorter month: 31 January plus one month gives
                // the last day of February.
                val timeNext = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.MONTH, 1)
                }

                val timePrev = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.MONTH, -1)
                }

                scope.launch {
                    launch {
                        delegate.getListByMonth(timeNext, onSuccess = { cashedGroupListNext = it })
                    }


                    launch {
                        delegate.getListByMonth(timePrev, onSuccess = { cashedGroupListPrev = it })
                    }


                }


            }

            FilterPeriodDate.Year -> {
                // A leap day clamps as well: 29 February plus one year gives 28 February.
                val timeNext = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.YEAR, 1)
                }

                val timePrev = Calendar.getInstance().also {
                    it.time = calendarTime.time
                    it.add(Calendar.YEAR, -1)
                }


                scope.launch {
                    launch {
                        delegate.getListByYear(timeNext, onSuccess = { cashedGroupListNext = it })
                    }


                    launch {
                        delegate.getListByYear(timePrev, onSuccess = { cashedGroupListPrev = it })
                    }


                }


            }

            else -> Unit
        }
    }

}
