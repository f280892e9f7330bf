/*
 * Period choices for a date filter; Serializable so values can be serialized.
 */
package com.midabex.newhomebuh.presentation.operation_list.enums

import java.io.Serializable

enum class FilterPeriodDate: Serializable {
    AnotherPeriod,
    AllTime,
    Day,
    Week,
    Month,
    Year
}
