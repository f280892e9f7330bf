/*
 * Common shape of selectable list rows; date and currencyId may be null, and isSelected can
 * change.
 */
package com.midabex.newhomebuh.domain.models

import java.io.Serializable

interface ListChildModel : Serializable {
    val id: Long
    val date: Long?
    val money: Double
    val currencyId: String?
    var isSelected: Boolean
}
