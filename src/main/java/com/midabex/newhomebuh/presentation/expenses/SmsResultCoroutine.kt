/*
 * Saves the form as an expense or an income depending on the view model's mode, passing the
 * journal SMS along, then turns the result into a single state update. Each validation error maps
 * to the effect naming the field at fault. An insert that returns a URI requests a follow-up
 * action with it, and a plain insert finishes the form.
 */
package com.midabex.newhomebuh.presentation.expenses

import app.budget.state.AccountNotSelectedEffect
import app.budget.state.ActionRequest
import app.budget.state.CategoryNotSelectedEffect
import app.budget.state.CurrencyNotSelectedEffect
import app.budget.state.FinishFormEffect
import app.budget.state.IncorrectCurrencyRateEffect
import app.budget.state.IncorrectDiscountEffect
import app.budget.state.IncorrectSumEffect
import com.midabex.newhomebuh.presentation.common.mvi.ExpenseAction
import com.midabex.newhomebuh.presentation.expenses.ExpensesWorkGroup.ExpensesResult
import com.midabex.newhomebuh.presentation.expenses.ExpensesWorkGroup.ValidateResult

suspend fun SmsResultCoroutine(viewModel: ExpensesViewModel, position:Int,
                               item: ExpenseAction.SaveExpenseAction) {
    // The mode is checked once, so one save call is made, either saveExpense or saveIncome.
    val result =  if(viewModel.isExpenseMode()) {
        viewModel.expensesWorkGroup.saveExpense(
            position,
            viewModel.journalSms, item
        )
    } else {
        viewModel.expensesWorkGroup.saveIncome(
            position,
            viewModel.journalSms, item
        )
    }

    when(result){
        is ExpensesResult.ValidateError -> {
            // Validation results with no matching effect fall into else, so no state update is
            // sent and the form stays open.
            when(result.result){
                is ValidateResult.AccountNotSelected -> viewModel.updateState(AccountNotSelectedEffect.INSTANCE)
                is ValidateResult.CategoryNotSelected -> viewModel.updateState(CategoryNotSelectedEffect.INSTANCE)
                is ValidateResult.IncorrectSum -> viewModel.updateState(IncorrectSumEffect.INSTANCE)
                is ValidateResult.CurrencyNotSelected -> viewModel.updateState(CurrencyNotSelectedEffect.INSTANCE)
                is ValidateResult.IncorrectCurrencyRate -> viewModel.updateState(IncorrectCurrencyRateEffect.INSTANCE)
                is ValidateResult.IncorrectDiscount -> viewModel.updateState(IncorrectDiscountEffect.INSTANCE)
                else -> {}
            }
        }
        is ExpensesResult.SuccessfulInsertWithResult ->{
            // The URI returned by the insert goes to the screen as an ActionRequest instead of
            // closing the form.
            viewModel.updateState(ActionRequest(result.uri))
        }
        is ExpensesResult.SuccessfulInsert -> {
            viewModel.updateState(FinishFormEffect.INSTANCE)
        }
    }
}
