package com.midabex.newhomebuh.presentation.operation_list.utils.cache

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import java.util.Calendar

/**
 * Loads the group list of the period around a date and hands it to onSuccess.
 */
interface CacheDelegate {
    fun getListByDay(date: Calendar, onSuccess: (List<ListGroupModel>) -> Unit)
    fun getListByWeek(date: Calendar, onSuccess: (List<ListGroupModel>) -> Unit)
    fun getListByMonth(date: Calendar, onSuccess: (List<ListGroupModel>) -> Unit)
    fun getListByYear(date: Calendar, onSuccess: (List<ListGroupModel>) -> Unit)
}
