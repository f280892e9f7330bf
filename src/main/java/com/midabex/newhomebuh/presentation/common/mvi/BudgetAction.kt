/*
 * Holds the actions for saving a budget entry for a year and month. SaveBudgetAction builds both
 * the ValidateAction used to check its fields and the BudgetModel handed to the domain layer.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

import com.midabex.newhomebuh.domain.models.budget.BudgetModel

sealed class BudgetAction: Action {
    class ValidateAction(
        val year: Int,
        val month: Int,
        val categoryId: Long?,
        val subcategoryId: Long?,
        val currencyId: String,
        val sum: Double,
        val uri: Uri
    )

    class SaveBudgetAction(
        val year: Int,
        val month: Int,
        val categoryId: Long?,
        val subcategoryId: Long?,
        val sum: Double,
        val currencyId: String,
        val note: String?,
        val uri: Uri
    ) {
        /**
         * Copies every field except note, which is not part of validation.
         */
        fun toValidateAction(): ValidateAction = ValidateAction(
            year = year, month = month, categoryId = categoryId, subcategoryId = subcategoryId,
            currencyId = currencyId, sum = sum, uri = uri
        )

        /**
         * A subcategory becomes the category and its category becomes the parent. For example,
         * subcategory 7 under category 3 gives categoryId 7 and parent 3, while no subcategory
         * gives categoryId 3 and a null parent. If both ids are null, !! throws.
         */
        fun toDomainBudgetModel(): BudgetModel = BudgetModel(
            categoryId = if (subcategoryId != null) subcategoryId else categoryId!!,
            categoryParentId = if (subcategoryId != null) categoryId else null,
            note = note,
            money = sum,
            year = year,
            month = month,
            currencyId = currencyId,
        )
    }
}
