/*
 * Backs the credit-back edit screen. It reads, deletes and saves credit backs through
 * CreditBackRepository and looks up rates through RateRepository. Saving goes only through
 * validateCreditBack, which converts the data to an entity and checks it before calling
 * saveCreditBack. The result is either ValidationSuccess wrapping the repository's return or
 * ValidationFailure wrapping the first failed check.
 */
package velvoro

import android.net.Uri
import app.budget.state.CreditBackData
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.CreditBackRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import app.domain.usecase.AccountUseCase
import app.domain.usecase.CurrencyRateUseCase
import app.domain.usecase.CurrencyUseCase
import javax.inject.Inject

/**
 * A work group for access to repositories and domain logic for [VelvoRoViewModel]
 */
class VelvoRoWorkGroup @Inject constructor(
    private val creditBackRepository: CreditBackRepository,
    private val rateRepository: RateRepository,
    private val validateAccountUseCase: CurrencyUseCase,
    private val validateSumUseCase: AccountUseCase,
    private val validateCurrencyRateUseCase: CurrencyRateUseCase
) {
    suspend fun getCreditBack(uri: Uri): CreditBackModel? {
        return creditBackRepository.getCreditBack(uri)
    }

    suspend fun deleteCreditBack(id: String) {
        creditBackRepository.deleteCreditBack(id)
    }

    /**
     * The date and source account uuid go to the rate repository unchanged, and its nullable
     * result is returned as is.
     */
    suspend fun getRateByDate(date: Long, accountUuidFrom: String): RateModel? {
        return rateRepository.getRateByDate(date, accountUuidFrom)
    }

    suspend fun validateCreditBack(credit: CreditBackData): VelvoRoValidationResult<Boolean> {
        val validationResult = credit.toCreditBackEntity().run {
            // The checks run in order and stop at the first failure. A null accountId gives
            // AccountMissing even when the sum and rate are also bad, and SumInvalid hides a bad
            // rate.
            if (accountId == null ) {
                AccountMissing
            } else if (!validateSumUseCase.isValid(sum)) {
                SumInvalid
            } else if (!validateCurrencyRateUseCase.isValid(rate, isReverse)) {
                RateInvalid
            }else Valid
        }

        // Only a Valid result reaches saveCreditBack, so any failure returns without saving
        // anything.
        return if (validationResult is Valid) {
            ValidationSuccess(
                creditBackRepository.saveCreditBack(credit.getUri(), credit.isEnabled(), credit.getTitle(), credit.toCreditBackModel())
            )
        } else ValidationFailure(validationResult)
    }
}
