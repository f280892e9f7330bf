/*
 * Models exchange editor inputs: SaveExchangeAction carries the submitted form and derives either
 * a ValidationAction with account, currencies and sums, or the domain ExchangeModel for saving.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel

sealed class ExchangeAction : Action {

    class ValidationAction(
        val accountId: Long?,
        val currencyInId: Long,
        val currencyOutId: Long,
        val moneyIn: Double,
        val moneyOut: Double,
    )

    class SaveExchangeAction(
        val accountId: Long?,
        val currencyInId: Long,
        val currencyOutId: Long,
        val date: Long,
        val moneyIn: Double,
        val moneyOut: Double,
        val note: String?,
        val uri: Uri,
    ) {
        /**
         * The !! on accountId throws NullPointerException when no account is set, whereas
         * ValidationAction accepts a null accountId; uri is not copied.
         */
        fun toDomainExchangedModel(): ExchangeModel = ExchangeModel(
            accountId = accountId!!,
            currencyInId = currencyInId,
            currencyOutId = currencyOutId,
            date = date,
            moneyIn = moneyIn,
            moneyOut = moneyOut,
            note = note,
        )

        fun toValidationAction(): ValidationAction =
            ValidationAction(accountId, currencyInId, currencyOutId, moneyIn, moneyOut)
    }
}
