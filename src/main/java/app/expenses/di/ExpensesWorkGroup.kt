/*
 * Checks an entered expense or income form and, if it passes, saves it through the insert use
 * case. Both public entry points take the same path: first validation, then mapping to the domain
 * model, then the discounted save. The two entry points differ only in the expense/income flag. A
 * failed check returns a wrapped error result without saving, and a save returns either a plain
 * success or a success that carries a result string.
 */
package app.expenses.di

import app.budget.state.PaymentRecord
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesModel
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesResult
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import javax.inject.Inject
import usecases.InsertExpenseOrIncomeUseCase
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

class ExpensesWorkGroup @Inject constructor(
    private val validateAccountUseCase: ValidateAccountUseCase,
    private val validateCategoryUseCase: ValidateCategoryUseCase,
    validateSubcategoryUseCase: ValidateSubcategoryUseCase,
    validateCategoryEnteredUseCase: ValidateCategoryEnteredUseCase,
    validateSubcategoryEnteredUseCase: ValidateSubcategoryEnteredUseCase,
    private val validateSumUseCase: ValidateSumUseCase,
    private val validateCurrencyUseCase: ValidateCurrencyUseCase,
    private val validateCurrencyRateUseCase: ValidateCurrencyRateUseCase,
    private val validateDiscountUseCase: ValidateDiscountUseCase,
    validateQuantityUseCase: ValidateQuantityUseCase,
    private val insertExpenseOrIncomeUseCase: InsertExpenseOrIncomeUseCase
) {

    /**
     * Checks run in the order written, and the first failure decides the result, so a form with
     * several problems reports only the earliest one.
     */
    private suspend fun validateExpenseInput(
        isExpense: Boolean,
        calculatorViewNumericMode: Int,
        journalSMS: JournalSMS?,
        form: PaymentRecord
    ): ExpenseInsertResult {
        val paymentData = form.toPaymentData()
        val validationResult = when {
            paymentData.fromId == null -> ExpensesInvalidAccount
            paymentData.toId == null -> ExpensesInvalidCategory
            !validateSumUseCase.isValid(paymentData.amount) -> ExpensesInvalidSum
            paymentData.targetId == null -> ExpensesInvalidCurrency
            !validateCurrencyRateUseCase.isValid(paymentData.isRecurring, paymentData.sum) -> ExpensesInvalidRate
            // The discount is a percentage between 0 and 99.99
            paymentData.rate !in 0.0..99.99 -> ExpensesInvalidDiscount

            else -> ExpensesDataValid
        }
        // Validation and insert share one return type, so callers handle errors and successes
        // through the same result.
        return if (validationResult == ExpensesDataValid) {
            insertExpense(isExpense, calculatorViewNumericMode, journalSMS, form)
        } else {
            return ResultWrapper(validationResult)
        }
    }

    /**
     * The fields forced with !! must be non-null at this point, or the mapping throws before
     * anything is saved.
     */
    private suspend fun insertExpense(
        isExpense: Boolean,
        calculatorViewNumericMode: Int,
        journalSMS: JournalSMS?,
        form: PaymentRecord
    ): ExpenseInsertResult {
        // Map the form data to the domain model
        val realModel = DomainExpensesModel(
            form.amount,
            form.fromId!!,
            form.toId!!,
            form.parentId ?: form.toId!!,
            form.date,
            form.targetId!!,
            form.isRecurring,
            form.sum,
            form.rate,
            form.discount,
            form.isSumPerItem,
            form.quantity,
            form.title,
            form.note,
            form.imageUri?.toString()
        )
        // The stored sum is the total (per item sum times quantity) reduced by the discount percentage
        val totalSum = realModel.sum * (if (realModel.isSumPerItem) realModel.quantity else 1.0)
        // Example: a sum of 10 per item, a quantity of 3 and a discount of 10 give a total of 30,
        // and 30 − 10·30/100 stores 27. With per-item pricing off, the quantity is ignored.
        val discountedModel = realModel.copy(sum = totalSum - realModel.discount * totalSum / 100.0)
        // The when is used as a value, so these two branches must cover every result the save can
        // return.
        return when (val result = insertExpenseOrIncomeUseCase.repository.saveExpenseOrIncome(
            isExpense, calculatorViewNumericMode, journalSMS, discountedModel
        )) {
            is DomainExpensesResult.SuccessfulInsert -> ExpenseInserted

            is DomainExpensesResult.SuccessfulInsertWithResult -> InsertedWithResult(result.result)
        }
    }


    /**
     * Saves as an expense; the form goes through the same validation as an income.
     */
    suspend fun addExpense(
        calculatorViewNumericMode: Int,
        journalSMS: JournalSMS?,
        form: PaymentRecord
    ): ExpenseInsertResult {
        return validateExpenseInput(
            isExpense = true,
            calculatorViewNumericMode,
            journalSMS,
            form = form
        )
    }

    /**
     * Same path as addExpense, with the flag set to income.
     */
    suspend fun addIncome(
        calculatorViewNumericMode: Int,
        journalSMS: JournalSMS?,
        form: PaymentRecord
    ): ExpenseInsertResult {
        return validateExpenseInput(
            isExpense = false,
            calculatorViewNumericMode,
            journalSMS,
            form = form
        )
    }
}
