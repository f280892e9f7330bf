/*
 * Holds a period filter choice together with the text shown for it.
 */
package com.midabex.newhomebuh.presentation.operation_list.model

import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate

data class PeriodModel(var filterPeriodDateText: String, var filterPeriodDate: FilterPeriodDate)
