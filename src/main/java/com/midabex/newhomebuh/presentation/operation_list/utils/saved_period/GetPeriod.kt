package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

import period.FilterPeriod
import period.OperationType
import app.common.SelectableSetting

/**
 * Period lookup per operation type. Only the default lookup ignores the filter period.
 */
interface GetPeriod {
    fun getPeriod(operationType: OperationType, filterPeriod: FilterPeriod): SelectableSetting

    fun getDefaultPeriod(operationType: OperationType): SelectableSetting

    fun getCurrentPeriod(operationType: OperationType, filterPeriod: FilterPeriod): SelectableSetting
}
