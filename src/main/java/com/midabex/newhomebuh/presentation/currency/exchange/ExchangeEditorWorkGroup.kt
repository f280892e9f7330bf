/*
 * Checks a currency exchange save request and writes it through ExchangeRepository only if every
 * check passes; it can also load a stored exchange by its Uri. save turns the action into a
 * validation action, runs the checks in a fixed order, and wraps either the first failure or the
 * Uri returned by the repository in an ExchangeResult.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import android.net.Uri

import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel
import com.midabex.newhomebuh.domain.repositories.ExchangeRepository
import com.midabex.newhomebuh.presentation.common.mvi.ExchangeAction

import validation.ValidateAccountUseCase
import validation.ValidateCurrencyUseCase
import validation.ValidateSumUseCase

import javax.inject.Inject

class ExchangeEditorWorkGroup @Inject constructor(
    private val exchangeRepository: ExchangeRepository,
    private val validateAccountUseCase: ValidateAccountUseCase,
    private val validateCurrencyUseCase: ValidateCurrencyUseCase,
    private val validateSumUseCase: ValidateSumUseCase
) {
    sealed class ValidateResult {
        object SuccessfulValidate : ValidateResult()
        object AccountNotSelected : ValidateResult()
        object IncorrectSumIn : ValidateResult()
        object IncorrectSumOut : ValidateResult()
        object IncorrectSelectionCurrencies : ValidateResult()
    }

    sealed class ExchangeResult {
        class ValidateError(val result: ValidateResult) : ExchangeResult()
        class SuccessfulInsert(val uri: Uri?) : ExchangeResult()
    }

    /**
     * Checks stop at the first rule that fails, so their order decides which error is reported.
     * For example, a null account with matching currencies gives AccountNotSelected, not
     * IncorrectSelectionCurrencies.
     */
    private fun validate(action: ExchangeAction.ValidationAction): ValidateResult =
        when {
            action.accountId == null -> ValidateResult.AccountNotSelected
            action.currencyOutId == action.currencyInId -> ValidateResult.IncorrectSelectionCurrencies
            // Money out is checked before money in, so when both sums are invalid the result is
            // IncorrectSumOut.
            !validateSumUseCase.isValid(action.moneyOut) -> ValidateResult.IncorrectSumOut
            !validateSumUseCase.isValid(action.moneyIn) -> ValidateResult.IncorrectSumIn
            else -> ValidateResult.SuccessfulValidate
        }

    suspend fun getInfo(uri: Uri): ExchangeModel? = exchangeRepository.getExchange(uri)

    suspend fun save(action: ExchangeAction.SaveExchangeAction): ExchangeResult {
        val validateResult = validate(action.toValidationAction())
        return if (validateResult is ValidateResult.SuccessfulValidate)
            // The repository is called only after SuccessfulValidate. It receives the action's uri
            // together with the domain model, and the Uri it returns is wrapped as is, even when
            // null.
            ExchangeResult.SuccessfulInsert(exchangeRepository.insertExchange(action.uri, action.toDomainExchangedModel()))
        else
            ExchangeResult.ValidateError(validateResult)
    }

}
