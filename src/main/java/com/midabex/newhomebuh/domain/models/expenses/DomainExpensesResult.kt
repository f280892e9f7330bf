/*
 * Closed set of expense-insert outcomes; only one variant carries a string.
 */
package com.midabex.newhomebuh.domain.models.expenses

sealed class DomainExpensesResult {
    class SuccessfulInsertWithResult(val result: String) : DomainExpensesResult()
    object SuccessfulInsert : DomainExpensesResult()
}
