/*
 * Holds currency exchange form values and maps them to an ExchangeModel or an
 * ExchangeRateSnapshot.
 */
package app.budget.state

import android.net.Uri
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel

class ExchangeData(
    private val id: Long?,
    private val fromCurrencyId: Long,
    private val toCurrencyId: Long,
    private val date: Long,
    private val buyRate: Double,
    private val sellRate: Double,
    private val description: String?,
    val uri: Uri,
) {
    /**
     * Requires a non-null id, or id!! throws. Here buyRate becomes moneyIn and sellRate becomes
     * moneyOut, and the id is passed as accountId.
     */
    fun toExchangeModel(): ExchangeModel {
        // The model's first parameter keeps its default value
        return ExchangeModel(
            accountId = id!!,
            currencyInId = fromCurrencyId,
            currencyOutId = toCurrencyId,
            date = date,
            moneyIn = buyRate,
            moneyOut = sellRate,
            note = description,
        )
    }

    /**
     * Here id may stay null. In this target buyRate becomes rate and sellRate becomes inverseRate,
     * while date, description and uri are left out.
     */
    fun toExchangeRateSnapshot(): ExchangeRateSnapshot {
        return ExchangeRateSnapshot(
            id = id,
            currencyInId = fromCurrencyId,
            currencyOutId = toCurrencyId,
            rate = buyRate,
            inverseRate = sellRate,
        )
    }
}
