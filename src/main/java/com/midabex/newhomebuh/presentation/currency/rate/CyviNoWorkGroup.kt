/*
 * Checks a currency rate before saving it through RateRepository, and looks up stored rates either
 * by Uri or by date and currency id. save returns ValidateError(IncorrectCurrencyRate) when the
 * check fails, and otherwise SuccessfulInsert holding the Uri that the repository returns.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import android.net.Uri

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.presentation.common.mvi.RateAction

import validation.ValidateCurrencyRateUseCase

import javax.inject.Inject

class CyviNoWorkGroup @Inject constructor(
    private val rateRepository: RateRepository,
    private val currencyRateUseCase: ValidateCurrencyRateUseCase
) {
    sealed class ValidateResult {
        object SuccessfulValidate : ValidateResult()
        object IncorrectCurrencyRate : ValidateResult()
    }

    sealed class RateResult {
        class ValidateError(val result: ValidateResult) : RateResult()
        class SuccessfulInsert(val uri: Uri?) : RateResult()
    }

    private fun validate(action: RateAction.ValidationAction): ValidateResult =
        if (!currencyRateUseCase.isValid(false, action.rate))
            ValidateResult.IncorrectCurrencyRate
        else
            ValidateResult.SuccessfulValidate

    suspend fun getInfo(uri: Uri): RateModel? = rateRepository.getRate(uri)

    suspend fun getRateByDateAndCurrencyId(date: Long, currencyId: String): RateModel? = rateRepository.getRateByDate(date, currencyId)

    suspend fun save(action: RateAction.SaveRateAction): RateResult {
        val validateResult = validate(action.toValidationAction())
        return if (validateResult is ValidateResult.SuccessfulValidate)
            // This runs only after validation succeeds. Unlike the exchange save, no uri from the
            // action is passed; saveRate gets only the domain model.
            RateResult.SuccessfulInsert(rateRepository.saveRate(action.toDomainRateModel()))
        else
            RateResult.ValidateError(validateResult)
    }

}
