/*
 * Converts `BudgetData` to an entity and runs ordered checks on it. It saves through
 * `BudgetRepository` only when every check passes. The caller gets `BudgetSaved`, or
 * `BudgetSaveFailed` carrying the failing result. `getBudget` passes straight through to the
 * repository.
 */
package app.fenvono

import app.validation.ValidateCategoryUseCase
import app.validation.ValidateSumWithSupportZeroUseCase

import app.shared.SaveResult
import app.shared.ValidationResult

import android.net.Uri

import app.budget.state.BudgetData
import com.midabex.newhomebuh.domain.models.budget.BudgetModel
import com.midabex.newhomebuh.domain.repositories.BudgetRepository

import javax.inject.Inject

class BudgetSaveUseCase @Inject constructor(
    private val budgetRepository: BudgetRepository,
    private val validateCategoryUseCase: ValidateCategoryUseCase,
    private val validateSumWithSupportZeroUseCase: ValidateSumWithSupportZeroUseCase
) {

    fun getBudget(uri: Uri): BudgetModel? {
        return budgetRepository.getBudget(uri)
    }

    fun save(
        data: BudgetData
    ): SaveResult {

        val budgetEntity = data.toBudgetEntity()

        // The budget is saved only when it passes every check and does not exist yet
        val categoryResult: ValidationResult = when {
            // The first matching branch wins, so a null start time is reported as
            // `CategoryInvalid` before the scale is examined.
            budgetEntity.getStartTime() == null -> CategoryInvalid
            // The check is negated rather than written as `< 0.0`, so a NaN scale also fails,
            // since `NaN >= 0.0` is false; `-1.0` gives `SumInvalid` and `0.0` passes.
            !(budgetEntity.getScale() >= 0.0) -> SumInvalid
            // Width and height are passed as strings, and the end time falls back to the start
            // time when it is null; a true result blocks the save.
            budgetRepository.checkBudget(
                budgetEntity.getUri(),
                budgetEntity.getWidth().toString(),
                budgetEntity.getHeight().toString(),
                budgetEntity.getEndTime()?.toString() ?: budgetEntity.getStartTime().toString(),
                budgetEntity.getName()
            ) -> BudgetExists

            else -> BudgetValid
        }

        return when (categoryResult) {
            is BudgetValid -> {
                // The save uses the URI and model taken from `data`, not from the validated
                // entity.
                budgetRepository.saveBudget(data.getUri(), data.toBudgetModel())
                BudgetSaved
            }
            else -> BudgetSaveFailed(categoryResult)
        }

    }
}
