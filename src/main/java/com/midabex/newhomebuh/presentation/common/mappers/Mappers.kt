/*
 * Converts presentation-layer save actions into domain models, and maps domain insert results back
 * to the result types of the work groups. The action mappers copy fields one by one and turn the
 * optional Uri into its string form. The result mappers are `when` expressions with no else branch
 * over two cases each, so any further domain result subtype needs a branch here before this
 * compiles.
 */
package com.midabex.newhomebuh.presentation.common.mappers

import com.midabex.newhomebuh.domain.models.credit.DomainCreditModel
import com.midabex.newhomebuh.domain.models.credit.DomainCreditResult
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesModel
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesResult
import com.midabex.newhomebuh.presentation.common.mvi.CreditAction
import com.midabex.newhomebuh.presentation.common.mvi.ExpenseAction
import com.midabex.newhomebuh.presentation.credit.CreditWorkGroup
import com.midabex.newhomebuh.presentation.expenses.ExpensesWorkGroup

/**
 * account, categoryId and currency must be set, or !! throws a NullPointerException. When there is
 * no subcategory, the category itself becomes the selected one: categoryId 5 with a null
 * subcategoryId gives parentCategoryId 5 and selectedCategory 5.
 */
fun ExpenseAction.SaveExpenseAction.toDomainExpenseModel(): DomainExpensesModel {
    val subcategoryId = this.subcategoryId ?: categoryId!!
    return DomainExpensesModel(
        date = date,
        account = account!!,
        parentCategoryId = categoryId!!,
        selectedCategory = subcategoryId,
        sum = sum,
        currency = currency!!,
        isDefaultCurrency = isDefaultCurrency,
        currencyRate = currencyRate,
        discount = discount,
        quantity = quantity,
        unit = unit,
        isSumPerItem = isSumPerItem,
        note = note,
        intentData = intentData,
        uriString = uri?.toString()
    )
}

/**
 * The uri is passed on as its string form.
 */
fun CreditAction.SaveCreditAction.toDomainCreditModel(): DomainCreditModel = DomainCreditModel(
    date = date,
    accountId = accountId,
    nameCreditorsId = nameCreditorsId,
    currencyId = currencyId,
    sum = sum,
    typePercentId = typePercentId,
    typePeriodId = typePeriodId,
    creditStatusId = creditStatusId,
    rate = rate,
    percent = percent,
    period = period,
    isSumPerItem = isSumPerItem,
    note = note,
    intentData = intentData,
    uriString = uri?.toString(),
    isDefaultCurrency = isDefaultCurrency
)

/**
 * The result payload is carried over unchanged, while a plain insert maps to the singleton object.
 */
fun DomainCreditResult.toCreditResult(): CreditWorkGroup.CreditResult = when (this) {
    is DomainCreditResult.SuccessfulInsert ->
        CreditWorkGroup.CreditResult.SuccessfulInsert
    is DomainCreditResult.SuccessfulInsertWithResult ->
        CreditWorkGroup.CreditResult.SuccessfulInsertWithResult(result)
}

/**
 * Mirrors toCreditResult for the expenses flow.
 */
fun DomainExpensesResult.toExpensesResult(): ExpensesWorkGroup.ExpensesResult = when (this) {
    is DomainExpensesResult.SuccessfulInsert ->
        ExpensesWorkGroup.ExpensesResult.SuccessfulInsert
    is DomainExpensesResult.SuccessfulInsertWithResult ->
        ExpensesWorkGroup.ExpensesResult.SuccessfulInsertWithResult(result)
}
