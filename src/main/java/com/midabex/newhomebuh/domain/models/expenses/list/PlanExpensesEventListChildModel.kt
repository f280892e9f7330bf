/*
 * Carries one planned expense row for a list: category with optional parent, account, amount,
 * date, optional unit with quantity, currency and rate.
 */
package com.midabex.newhomebuh.domain.models.expenses.list

import com.midabex.newhomebuh.domain.models.ListChildModel

data class PlanExpensesEventListChildModel(
    override val id: Long,
    val category: String,
    val categoryId: Long,
    val categoryParent: String?,
    val categoryParentId: Long?,
    val note: String?,
    val account: String,
    val accountId: Long,
    val accountImagePosition: Int,
    override val money: Double,
    override val date: Long,
    val unit: String?,
    val unitId: Long?,
    val quantity: Int,
    override val currencyId: String,
    val rate: Double
) : ListChildModel {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and every copy
     * starts unselected.
     */
    override var isSelected: Boolean = false
}
