/*
 * Declares lookups of a SelectableSetting period for an operation type. One lookup takes a given
 * FilterPeriodDate, a default one takes no period argument, and a current one takes a
 * FilterPeriodDate.
 */
package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import app.common.SelectableSetting

interface GetPeriod {
    fun getPeriod(operationType: OperationType, filterPeriod: FilterPeriodDate): SelectableSetting

    fun getDefaultPeriod(operationType: OperationType): SelectableSetting

    fun getCurrentPeriod(operationType: OperationType, filterPeriod: FilterPeriodDate): SelectableSetting
}
