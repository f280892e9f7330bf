package com.midabex.newhomebuh.presentation.expenses

import app.budget.state.AccountNotSelectedEffect
import app.budget.state.ActionRequest
import app.budget.state.CategoryNotSelectedEffect
import app.budget.state.CurrencyNotSelectedEffect
import app.budget.state.FinishFormEffect
import app.budget.state.IncorrectCurrencyRateEffect
import app.budget.state.IncorrectDiscountEffect
import app.budget.state.IncorrectSumEffect
import app.budget.state.PaymentRecord
import results.AccountNotSelectedError
import results.CategoryNotSelectedError
import results.CurrencyNotSelectedError
import results.ExpenseSaved
import results.IncorrectCurrencyRateError
import results.IncorrectDiscountError
import results.IncorrectSumError
import app.expenses.di.InsertedWithResult
import app.expenses.di.ResultWrapper

suspend fun SmsResultCoroutine(viewModel: ExpensesViewModel, position:Int,
                               item: PaymentRecord) {
    // Expense or income mode picks which record the SMS item becomes.
    val result =  if(viewModel.isExpenseMode()) {
        viewModel.expensesWorkGroup.addExpense(
            position,
            viewModel.journalSms, item
        )
    } else {
        viewModel.expensesWorkGroup.addIncome(
            position,
            viewModel.journalSms, item
        )
    }

    // Results of any other type cause no state update.
    when(result){
        is ResultWrapper -> {
            // Each validation error becomes a matching form effect, and unlisted errors are
            // ignored.
            when(result.wrapped){
                is AccountNotSelectedError -> viewModel.updateState(AccountNotSelectedEffect)
                is CategoryNotSelectedError -> viewModel.updateState(CategoryNotSelectedEffect)
                is IncorrectSumError -> viewModel.updateState(IncorrectSumEffect)
                is CurrencyNotSelectedError -> viewModel.updateState(CurrencyNotSelectedEffect)
                is IncorrectCurrencyRateError -> viewModel.updateState(IncorrectCurrencyRateEffect)
                is IncorrectDiscountError -> viewModel.updateState(IncorrectDiscountEffect)
            }
        }
        is InsertedWithResult ->{
            // Asks the screen to act on the uri returned with the insert.
            viewModel.updateState(ActionRequest(result.uri))
        }
        is ExpenseSaved -> {
            viewModel.updateState(FinishFormEffect)
        }
    }
}
