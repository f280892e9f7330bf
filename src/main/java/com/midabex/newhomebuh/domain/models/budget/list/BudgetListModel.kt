/*
 * Holds one budget entry for a given year and month as a list row that implements ListChildModel.
 */
package com.midabex.newhomebuh.domain.models.budget.list

import com.midabex.newhomebuh.domain.models.ListChildModel

data class BudgetListModel(
    override val id: Long,
    val category: String,
    val categoryParent: String?,
    val note: String?,
    val executed: Double,
    val actual: Double,
    override val money: Double,
    val year: Int,
    val month: Int,
    override val date: Long? = null,
    override val currencyId: String
) : ListChildModel {
    /**
     * Because it is declared in the body, isSelected starts false and is left out of equals,
     * hashCode, copy and toString.
     */
    override var isSelected: Boolean = false
}
