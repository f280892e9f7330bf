/*
 * Checks a credit or debt entry from the UI and, only when every check passes, maps it to a domain
 * credit model and writes it through the repository held by the insert use case. saveCredit and
 * saveDebtor share one path and differ only in the flag they pass down: true for a credit, false
 * for a debt. Validation stops at the first failing field, and that failure comes back inside
 * CreditResult.ValidateError with no write made. The rate lookup and creditor-name insert hand
 * their arguments straight to their repositories.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.CreditRepository
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.presentation.common.mappers.toCreditResult
import com.midabex.newhomebuh.presentation.common.mappers.toDomainCreditModel
import com.midabex.newhomebuh.presentation.common.mvi.CreditAction.SaveCreditAction
import com.midabex.newhomebuh.presentation.common.mvi.CreditAction.ValidateAction
import app.backup.DatabaseRepository
import usecase.InsertCreditUseCase
import validation.ValidateAccountUseCase
import validation.ValidateCategoryEnteredUseCase
import validation.ValidateCurrencyRateUseCase
import validation.ValidateCurrencyUseCase
import validation.ValidateNameCreditorsEnteredUseCase
import validation.ValidatePeriodUseCase
import validation.ValidateSumUseCase

import javax.inject.Inject

class CreditWorkGroup @Inject constructor(
    private val validateAccountUseCase: ValidateAccountUseCase,
    private val validateNameCreditorsEnteredUseCase: ValidateNameCreditorsEnteredUseCase,
    private val validateNameCreditorsNotNullUseCase: ValidateCategoryEnteredUseCase,
    private val validateSumUseCase: ValidateSumUseCase,
    private val validateCurrencyUseCase: ValidateCurrencyUseCase,
    private val validateCurrencyRateUseCase: ValidateCurrencyRateUseCase,
    private val validatePeriodUseCase: ValidatePeriodUseCase,
    private val insertCreditUseCase: InsertCreditUseCase,
    val databaseRepository: DatabaseRepository,
    val currencyRepository: CurrencyRepository,
    val creditorsRepository: CreditRepository,
    val rateRepository: RateRepository
) {
    suspend fun getRateByDateAndCurrencyId(date: Long, currencyId: String): RateModel? {
        return rateRepository.getRateByDate(date, currencyId)
    }

    suspend fun saveCredit(id: Int, action: SaveCreditAction): CreditResult {

        return save(true, id, action)
    }

    suspend fun saveDebtor(id: Int, action: SaveCreditAction): CreditResult {

        return save(false, id, action)
    }

    suspend fun saveCreditorName(name: String, isCredit: Boolean): Long? {

        return creditorsRepository.insertCredit(name, isCredit)
    }

    /**
     * The same flag goes to validation and to the repository write. The write runs only when
     * validation returns SuccessfulValidate.
     */
    private suspend fun save(isDefault: Boolean, id: Int, action: SaveCreditAction): CreditResult {

        // The save action is converted to the ValidateAction shape that validateFields reads, so
        // validation never sees the full save action.
        val validateResult = validateFields(action.toValidateAction(), isDefault)

        return when (validateResult) {
            ValidateResult.SuccessfulValidate -> {
                saveData(isDefault, id, action)
            }
            else -> CreditResult.ValidateError(validateResult)
        }

    }

    private suspend fun saveData(
        isDefault: Boolean,
        id: Int,
        action: SaveCreditAction
    ): CreditResult {

        val credit = action.toDomainCreditModel()

        // The write goes through the repository exposed by insertCreditUseCase rather than by
        // invoking the use case. The repository's result is then turned into a CreditResult by
        // toCreditResult.
        val resultInsert = insertCreditUseCase.repository.saveCredit(isDefault, id, credit)

        return resultInsert.toCreditResult()
    }

    /**
     * Checks run in a fixed order: account, creditor name, sum, currency, rate, period. The first
     * failure decides the result, so an entry with no account and a bad sum reports
     * AccountNotSelected, not IncorrectSum.
     */
    private fun validateFields(action: ValidateAction, isCredit: Boolean): ValidateResult {

        if (isAccountValid(action.accountId).not()) {
            return ValidateResult.AccountNotSelected
        }

        // A null nameCreditor is treated as blank, so it fails the same check.
        if (isNameCreditorsValid(action.nameCreditor ?: "").not()) {
            return ValidateResult.NameCreditorsNotSelected
        }

        if (isSumValid(action.sum).not()) {
            return ValidateResult.IncorrectSum
        }

        if (isCurrencyValid(action.currencyId).not()) {
            return ValidateResult.CurrencyNotSelected
        }

        // Whether the rate is checked at all, and against what bounds, is decided by
        // validateCurrencyRateUseCase from the isDefaultCurrency flag.
        if (isCurrencyRateValid(action.isDefaultCurrency, action.rate).not()) {
            return ValidateResult.IncorrectCurrencyRate
        }

        if (isPeriodValid(action.typePercentId, action.period).not()) {
            return ValidateResult.IncorrectPeriod
        }

        return ValidateResult.SuccessfulValidate
    }

    private fun isAccountValid(accountId: Long?): Boolean {

        return accountId != null
    }

    private fun isNameCreditorsValid(nameCreditor: String): Boolean {

        return !nameCreditor.isNullOrBlank()
    }

    private fun isNameCreditorsIdEntered(isEntered: Boolean): Boolean {

        return isEntered
    }

    private fun isSumValid(sum: Double): Boolean {

        // The accepted range of sums is set inside validateSumUseCase, not here.
        return validateSumUseCase(sum)
    }

    private fun isCurrencyValid(currencyId: Long?): Boolean {

        return currencyId != null
    }

    private fun isCurrencyRateValid(
        isDefaultCurrency: Boolean,
        rate: Double
    ): Boolean {

        return validateCurrencyRateUseCase(isDefaultCurrency, rate)
    }

    // A period of zero is only rejected for the percent type with id 1
    private fun isPeriodValid(
        typePercentId: Long?,
        period: Double
    ): Boolean {

        // For example, typePercentId 1 with period 0.0 gives false, while typePercentId 2 with
        // period 0.0, or a null typePercentId, gives true.
        return typePercentId == null || typePercentId != 1L || period != 0.0
    }

    /**
     * An insert outcome comes from toCreditResult, and a ValidateError comes from save when
     * validation fails.
     */
    sealed class CreditResult {

        object SuccessfulInsert : CreditResult()
        class SuccessfulInsertWithResult(val uri: String) : CreditResult()
        class ValidateError(val result: ValidateResult) : CreditResult()
    }

    /**
     * There is one failure case for each check in validateFields. save wraps every result except
     * SuccessfulValidate in ValidateError.
     */
    sealed class ValidateResult {

        object SuccessfulValidate : ValidateResult()
        object AccountNotSelected : ValidateResult()
        object CurrencyNotSelected : ValidateResult()
        object NameCreditorsNotSelected : ValidateResult()
        object IncorrectSum : ValidateResult()
        object IncorrectCurrencyRate : ValidateResult()
        object IncorrectPeriod : ValidateResult()
    }
}
