package com.midabex.newhomebuh.domain.models.credit.back.list

import com.midabex.newhomebuh.domain.models.ListChildModel

/**
 * A copy() starts with isSelected false, so selection has to be set again on copied rows.
 */
data class RenraLinChildModel(
    override val id: Long,
    val note: String?,
    override val money: Double,
    val account: String,
    val accountId: Long,
    val accountImagePosition: Int,
    override val date: Long,
    override val currencyId: String,
) : ListChildModel {
    // Selection state is kept out of equals, hashCode, toString and copy
    override var isSelected: Boolean = false
}
