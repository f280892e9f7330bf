/*
 * Validates an expense or income form action and, when every checked field passes, turns it into a
 * domain model, adjusts its sum for quantity and discount, and stores it through the repository of
 * InsertExpenseOrIncomeUseCase. saveExpense and saveIncome differ only in the isExpense flag they
 * pass to the shared save path. Validation stops at the first failing field in a fixed order. It
 * returns that reason wrapped in ExpensesResult.ValidateError without touching storage. The
 * repository's answer for a stored record is mapped back to an ExpensesResult by toExpensesResult.
 */
package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.common.mappers.toDomainExpenseModel
import com.midabex.newhomebuh.presentation.common.mappers.toExpensesResult
import com.midabex.newhomebuh.presentation.common.mvi.ExpenseAction
import javax.inject.Inject
import validation.ValidateAccountUseCase
import validation.ValidateCategoryEnteredUseCase
import validation.ValidateCategoryUseCase
import validation.ValidateCurrencyRateUseCase
import validation.ValidateCurrencyUseCase
import validation.ValidateDiscountUseCase
import validation.ValidateQuantityUseCase
import validation.ValidateSubcategoryEnteredUseCase
import validation.ValidateSubcategoryUseCase
import validation.ValidateSumUseCase
import usecases.InsertExpenseOrIncomeUseCase

class ExpensesWorkGroup @Inject constructor(
    private val validateAccountUseCase: ValidateAccountUseCase,
    private val validateCategoryUseCase: ValidateCategoryUseCase,
    private val validateSubcategoryUseCase: ValidateSubcategoryUseCase,
    private val validateCategoryEnteredUseCase: ValidateCategoryEnteredUseCase,
    private val validateSubcategoryEnteredUseCase: ValidateSubcategoryEnteredUseCase,
    private val validateSumUseCase: ValidateSumUseCase,
    private val validateCurrencyUseCase: ValidateCurrencyUseCase,
    private val validateCurrencyRateUseCase: ValidateCurrencyRateUseCase,
    private val validateDiscountUseCase: ValidateDiscountUseCase,
    private val validateQuantityUseCase: ValidateQuantityUseCase,
    private val insertExpenseOrIncomeUseCase: InsertExpenseOrIncomeUseCase
) {

    /**
     * Validates the action and stores it with isExpense set to true.
     */
    suspend fun saveExpense(
        id: Int,
        journalSMS: JournalSMS?,
        action: ExpenseAction.SaveExpenseAction
    ): ExpensesResult {
        return save(true, id, journalSMS, action)
    }

    /**
     * Same path as saveExpense, but stores the record with isExpense set to false.
     */
    suspend fun saveIncome(
        id: Int,
        journalSMS: JournalSMS?,
        action: ExpenseAction.SaveExpenseAction
    ): ExpensesResult {
        return save(false, id, journalSMS, action)
    }

    private suspend fun save(
        isExpense: Boolean,
        id: Int,
        journalSMS: JournalSMS?,
        action: ExpenseAction.SaveExpenseAction
    ): ExpensesResult {
        // Validation sees the mapped ValidateAction, while saveData maps the original action
        // again, this time to a domain model.
        val result = validateFields(action.toValidateAction())
        return if (result == ValidateResult.SuccessfulValidate) saveData(
            isExpense,
            id,
            journalSMS,
            action
        )
        else ExpensesResult.ValidateError(result)
    }

    private suspend fun saveData(
        isExpense: Boolean,
        id: Int,
        journalSMS: JournalSMS?,
        action: ExpenseAction.SaveExpenseAction
    ): ExpensesResult {
        // Example: sum 10 per item, quantity 3 and discount 10 give 30, then 30 - 3 = 27 as the
        // stored sum. With isSumPerItem false, the same input gives 10 - 1 = 9.
        val domainObject = action.toDomainExpenseModel()

        // Apply the quantity if required
        val quantityAdjustedSum =
            domainObject.sum * if (domainObject.isSumPerItem) domainObject.quantity else 1.0

        // Apply the discount
        val discountAdjustedSum =
            quantityAdjustedSum - (quantityAdjustedSum * domainObject.discount / 100.0)

        // Create a new object with the final sum
        val finalDomainObject = domainObject.copy(sum = discountAdjustedSum)

        // Insert the expense or income
        return insertExpenseOrIncomeUseCase.repository
            .saveExpenseOrIncome(isExpense, id, journalSMS, finalDomainObject).toExpensesResult()
    }

    private fun validateFields(action: ExpenseAction.ValidateAction): ValidateResult {
        // Checks run in this order and the first failure wins. For example, a missing account
        // together with a bad sum reports only AccountNotSelected.
        return when {
            !isAccountValid(action.account) -> ValidateResult.AccountNotSelected
            !isCategoryValid(action.categoryId) -> ValidateResult.CategoryNotSelected
            !isSumValid(action.sum) -> ValidateResult.IncorrectSum
            !isCurrencyValid(action.currency) -> ValidateResult.CurrencyNotSelected
            // Passes isDefaultCurrency along with the rate and leaves the decision to
            // ValidateCurrencyRateUseCase.
            !isCurrencyRateValid(action.isDefaultCurrency, action.currencyRate) -> ValidateResult.IncorrectCurrencyRate
            !isDiscountValid(action.discount) -> ValidateResult.IncorrectDiscount
            else -> ValidateResult.SuccessfulValidate
        }
    }

    // Methods to check for Validate
    private fun isAccountValid(account: Long?): Boolean {
        // Only presence is checked here, so any id value, including 0, passes.
        return account != null
    }

    private fun isCategoryValid(category: Long?): Boolean {
        return category != null
    }

    private fun isSubcategoryValid(subcategory: Long?): Boolean {
        return subcategory != null
    }

    private fun isCategoryEntered(category: String?): Boolean {
        // Null, empty and whitespace-only names all fail.
        return !category.isNullOrBlank()
    }

    private fun isSubcategoryEntered(subcategory: String?): Boolean {
        return !subcategory.isNullOrBlank()
    }

    private fun isSumValid(sum: Double): Boolean {
        // Delegates to the injected ValidateSumUseCase through its invoke operator.
        return validateSumUseCase(sum)
    }

    private fun isCurrencyValid(currency: Long?): Boolean {
        return currency != null
    }

    private fun isCurrencyRateValid(isDefaultCurrency: Boolean, currencyRate: Double): Boolean {
        return validateCurrencyRateUseCase(isDefaultCurrency, currencyRate)
    }

    private fun isDiscountValid(discount: Double): Boolean {
        // Bounds are inclusive, so 0 and 99.99 pass while 100 or a negative value fails. The
        // discount accepted here can therefore never take the whole sum away in saveData.
        return 0.0 <= discount && discount <= 99.99
    }

    /**
     * Reasons a save can be refused. The two NotExist cases carry the name text that was rejected.
     */
    sealed class ValidateResult {
        object SuccessfulValidate : ValidateResult()
        object AccountNotSelected : ValidateResult()
        object CategoryNotSelected : ValidateResult()
        class CategoryNotExist(val category: String) : ValidateResult()
        class SubcategoryNotExist(val subcategory: String) : ValidateResult()
        object IncorrectSum : ValidateResult()
        object CurrencyNotSelected : ValidateResult()
        object IncorrectCurrencyRate : ValidateResult()
        object IncorrectDiscount : ValidateResult()
    }

    /**
     * Outcome of a save: a plain insert, an insert carrying a uri string, or a validation error
     * holding the first failing reason.
     */
    sealed class ExpensesResult {
        object SuccessfulInsert : ExpensesResult()
        class SuccessfulInsertWithResult(val uri: String) : ExpensesResult()
        class ValidateError(val result: ValidateResult) : ExpensesResult()
    }

}
