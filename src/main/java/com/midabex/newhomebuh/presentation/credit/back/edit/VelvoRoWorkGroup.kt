/*
 * Validates and stores an edited credit back and serves the edit screen's lookups. save converts
 * the action for validation and runs the checks in a fixed order. Only if all of them pass does it
 * hand the uri, currency flag, id and domain model to CreditBackRepository, wrapping the returned
 * Boolean in SuccessfulInsert. The other public methods each forward one call to a repository and
 * keep no state.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import android.net.Uri
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.CreditBackRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.presentation.common.mvi.CreditBackAction
import javax.inject.Inject
import validation.ValidateAccountUseCase
import validation.ValidateCurrencyRateUseCase
import validation.ValidateSumUseCase

class VelvoRoWorkGroup @Inject constructor(
    private val creditBackRepository: CreditBackRepository,
    private val rateRepository: RateRepository,
    private val validateAccountUseCase: ValidateAccountUseCase,
    private val validateSumUseCase: ValidateSumUseCase,
    private val validateCurrencyRateUseCase: ValidateCurrencyRateUseCase,
) {

    //region SEALEDS
    sealed class ValidateResult {
        /**
         * Each object names the first check that failed, and only SuccessfulValidate lets save
         * reach the repository.
         */
        object AccountNotSelected : ValidateResult()
        object IncorrectSum : ValidateResult()
        object IncorrectCurrencyRate : ValidateResult()
        object SuccessfulValidate : ValidateResult()
    }

    /**
     * Holds either the failure that stopped the save or the repository's Boolean after the record
     * was written.
     */
    sealed class CreditBackResult {
        class ValidateError(val result: ValidateResult) : CreditBackResult()
        class SuccessfulInsert(val isRestLessCredit: Boolean) : CreditBackResult()
    }
    //endregion

    //region PUBLIC
    suspend fun getInfo(uri: Uri): CreditBackModel? {
        return creditBackRepository.getCreditBack(uri)
    }

    suspend fun save(editorAction: CreditBackAction.SaveCreditBackAction): CreditBackResult {
        val validateResult = validate(editorAction.toValidateAction())
        // Any other result returns here before the repository is touched, so a failed check writes
        // nothing.
        if (validateResult !is ValidateResult.SuccessfulValidate) {
            return CreditBackResult.ValidateError(validateResult)
        }
        val isRestLessCredit = creditBackRepository.saveCreditBack(
            editorAction.uri,
            editorAction.isDefaultCurrency,
            editorAction.creditBackId,
            editorAction.toDomainCreditBackModel()
        )
        return CreditBackResult.SuccessfulInsert(isRestLessCredit)
    }

    /**
     * Deletes by id through the repository, with no validation first.
     */
    suspend fun completeRecord(creditBackId: String) {
        creditBackRepository.deleteCreditBack(creditBackId)
    }

    suspend fun getRateByDateAndCurrencyId(epochDay: Long, currencyId: String): RateModel? {
        return rateRepository.getRateByDate(epochDay, currencyId)
    }
    //endregion

    //region PRIVATE
    private fun validate(validationAction: CreditBackAction.ValidationAction): ValidateResult {
        // Checks stop at the first failure, so their order decides which error is reported: an
        // action that lacks an account and also has a bad sum yields AccountNotSelected.
        if (!isAccountValid(validationAction.accountId)) {
            return ValidateResult.AccountNotSelected
        }
        if (!isSumValid(validationAction.money)) {
            return ValidateResult.IncorrectSum
        }
        if (!isCurrencyRateValid(validationAction.isDefaultCurrency, validationAction.rate)) {
            return ValidateResult.IncorrectCurrencyRate
        }

        return ValidateResult.SuccessfulValidate
    }

    private fun isAccountValid(accountId: Long?): Boolean {
        // Any non-null id passes, and its value is not checked.
        return accountId != null
    }

    private fun isSumValid(sum: Double): Boolean {
        return validateSumUseCase(sum)
    }

    private fun isCurrencyRateValid(isDefaultCurrency: Boolean, rate: Double): Boolean {
        // The use case receives both the currency flag and the rate and alone decides the result.
        return validateCurrencyRateUseCase(isDefaultCurrency, rate)
    }
    //endregion
}
