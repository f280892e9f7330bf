package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

/**
 * Stores the chosen period of an operation type with its dates.
 */
interface SavePeriod {
    fun savePeriod(typeOperation: OperationType, filterPeriodDate: FilterPeriodDate, period: Map<String, Long>)
}
