/*
 * Gives the exchange editor its data operations: loading an exchange by Uri and saving one only
 * after its rate snapshot passes validation.
 */
package app.currency.exchange

import android.net.Uri
import app.budget.state.ExchangeData
import app.budget.state.ExchangeRateSnapshot
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel
import com.midabex.newhomebuh.domain.repositories.ExchangeRepository
import usecase.AccountUseCase
import usecase.CurrencyUseCase
import usecase.TagUseCase
import javax.inject.Inject

class ExchangeEditorWorkGroup @Inject constructor(
    private val exchangeRepository: ExchangeRepository,
    private val validateAccountUseCase: TagUseCase,
    private val validateCurrencyUseCase: AccountUseCase,
    private val validateSumUseCase: CurrencyUseCase,
) {
    suspend fun fetchExchangeModel(uri: Uri): ExchangeModel? {
        return exchangeRepository.getExchange(uri)
    }

    /**
     * Only a ValidRate check leads to insertExchange, whose returned Uri is wrapped in Saved; any
     * other result comes back unchanged inside Rejected, and nothing is written.
     */
    suspend fun submitExchange(data: app.budget.state.ExchangeData): ExchangeSubmitResult {
        val checkResult = rateCheck(data.toExchangeRateSnapshot())
        if (checkResult is ExchangeCheck.ValidRate) {
            val uri = exchangeRepository.insertExchange(data.uri, data.toExchangeModel())
            return ExchangeSubmitResult.Saved(uri)
        }
        return ExchangeSubmitResult.Rejected(checkResult)
    }

    /**
     * Checks run in a fixed order and the first failure wins: a snapshot with an id, equal in and
     * out currency ids and an invalid rate yields SameCurrency, not InvalidRate.
     */
    private fun rateCheck(data: ExchangeRateSnapshot): ExchangeCheck {
        if (data.id == null) {
            return ExchangeCheck.NoRateSnapshot
        }
        if (data.currencyInId == data.currencyOutId) {
            return ExchangeCheck.SameCurrency
        }
        if (!CurrencyUseCase.isValidSum(data.rate)) {
            return ExchangeCheck.InvalidRate
        }
        if (!CurrencyUseCase.isValidSum(data.inverseRate)) {
            return ExchangeCheck.InvalidInverseRate
        }
        return ExchangeCheck.ValidRate
    }
}
