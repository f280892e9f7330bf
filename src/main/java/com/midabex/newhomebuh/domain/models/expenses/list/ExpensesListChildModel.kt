/*
 * Holds one expense row for a list, pairing category, account and unit names with their ids, and
 * fulfils ListChildModel.
 */
package com.midabex.newhomebuh.domain.models.expenses.list

import com.midabex.newhomebuh.domain.models.ListChildModel

data class ExpensesListChildModel(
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
    val unit: String?,
    val unitId: Long?,
    val quantity: Double,
    override val date: Long,
    val period: Int? = null,
    override val currencyId: String
) : ListChildModel {
    /**
     * Declared outside the constructor, so each instance starts false and the generated equals,
     * hashCode and copy ignore it.
     */
    override var isSelected = false

}
