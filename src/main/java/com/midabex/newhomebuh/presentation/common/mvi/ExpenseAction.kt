/*
 * Defines the expense screen's user actions as a sealed Action hierarchy. A save action carries
 * every field of an expense entry. A validate action holds only the fields that get checked. The
 * save action builds its validate counterpart itself, so both carry identical values.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

sealed class ExpenseAction: Action {
    class SaveExpenseAction(
        val date: Long,
        val account: Long?,
        val categoryId: Long?,
        val category: String?,
        val subcategoryId: Long?,
        val subcategory: String?,
        val sum: Double,
        val currency: Long?,
        val isDefaultCurrency: Boolean,
        val currencyRate: Double,
        val discount: Double,
        val quantity: Double,
        val unit: Long?,
        val isSumPerItem: Boolean,
        val note: String?,
        val intentData: String?,
        val uri: Uri?,
    ): ExpenseAction() {
        /**
         * Arguments are positional in ValidateAction's constructor order. Reordering either list
         * could silently swap same-typed values such as account and categoryId. Date, unit,
         * isSumPerItem, note, intentData and uri are dropped.
         */
        fun toValidateAction() = ValidateAction(
            account, categoryId, category, subcategoryId, subcategory, sum, currency, isDefaultCurrency,
            currencyRate, discount, quantity
        )
    }
    class ValidateAction(
        val account: Long?,
        val categoryId: Long?,
        val category: String?,
        val subcategoryId: Long?,
        val subcategory: String?,
        val sum: Double,
        val currency: Long?,
        val isDefaultCurrency: Boolean,
        val currencyRate: Double,
        val discount: Double,
        val quantity: Double,
    ): ExpenseAction()
}
