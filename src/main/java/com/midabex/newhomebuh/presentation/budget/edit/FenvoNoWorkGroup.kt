/*
 * Validates a budget entry and saves it through BudgetRepository. save turns the action into a
 * validation action and writes the domain model only on SuccessfulValidate, returning
 * SuccessfulInsert. Any other outcome is wrapped in ValidateError. The checks run in a fixed
 * order: category chosen, sum not negative, then no existing budget for the same key. The first
 * failure is returned.
 */
package com.midabex.newhomebuh.presentation.budget.edit

import android.net.Uri
import com.midabex.newhomebuh.domain.models.budget.BudgetModel
import com.midabex.newhomebuh.domain.repositories.BudgetRepository
import com.midabex.newhomebuh.presentation.common.mvi.BudgetAction
import javax.inject.Inject
import validation.ValidateCategoryUseCase
import usecases.ValidateSumWithSupportZeroUseCase

class FenvoNoWorkGroup @Inject constructor(
    private val budgetRepository: BudgetRepository,
    private val validateCategoryUseCase: ValidateCategoryUseCase,
    private val validateSumWithSupportZeroUseCase: ValidateSumWithSupportZeroUseCase
) {

    fun getInfo(uri: Uri): BudgetModel? = budgetRepository.getBudget(uri)

    fun save(action: BudgetAction.SaveBudgetAction): BudgetResult {
        val result = validate(action.toValidateAction())
        return when (result) {
            ValidateResult.SuccessfulValidate -> {
                // SuccessfulInsert is returned once saveBudget returns normally. An exception from
                // the write propagates to the caller.
                budgetRepository.saveBudget(action.uri, action.toDomainBudgetModel())
                return BudgetResult.SuccessfulInsert
            }
            else -> BudgetResult.ValidateError(result)
        }
    }

    private fun validate(action: BudgetAction.ValidateAction): ValidateResult {
        if (!isCategoryValid(action.categoryId)) {
            return ValidateResult.CategoryNotSelected
        }

        if (!isSumValid(action.sum)) {
            return ValidateResult.IncorrectSum
        }

        val yearStr = action.year.toString()
        val monthStr = action.month.toString()
        // The duplicate check uses the subcategory when one is set, else the category. For
        // example, categoryId 5 with subcategoryId 12 checks "12", while categoryId 5 alone checks
        // "5".
        val budgetCategoryId: String = if (action.subcategoryId != null) {
            action.subcategoryId.toString()
        } else {
            action.categoryId.toString()
        }
        val currencyId = action.currencyId
        if (budgetExists(action.uri, yearStr, monthStr, budgetCategoryId, currencyId)) {
            return ValidateResult.BudgetExists
        }

        return ValidateResult.SuccessfulValidate
    }

    //1. Успешное сохранение
    //2. Ошибка валидации
    sealed class BudgetResult {
        object SuccessfulInsert : BudgetResult()
        class ValidateError(val result: ValidateResult) : BudgetResult()
    }

    //Результат валидации (возможные ошибки)
    sealed class ValidateResult {
        object SuccessfulValidate: ValidateResult()
        object CategoryNotSelected: ValidateResult()
        object IncorrectSum: ValidateResult()
        object BudgetExists : ValidateResult()
    }

    private fun budgetExists(uri: Uri, year: String, month: String, categoryId: String, currencyId: String): Boolean =
        budgetRepository.checkBudget(uri, year, month, categoryId, currencyId)

    /**
     * Only null counts as not selected, so any id, including 0, passes.
     */
    private fun isCategoryValid(categoryId: Long?): Boolean =
        categoryId != null

    /**
     * Zero passes, so a zero budget can be saved, and only negative sums are rejected. NaN also
     * fails, because any comparison with NaN is false.
     */
    private fun isSumValid(sum: Double): Boolean =
        sum >= 0.0
}
