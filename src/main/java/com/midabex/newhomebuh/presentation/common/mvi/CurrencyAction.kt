/*
 * Defines currency editor inputs: SaveCurrencyAction holds everything the form submits and
 * converts itself into either the narrower ValidationAction, for the name fields, or the domain
 * CurrencyItemModel to be stored.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel

sealed class CurrencyAction {
    class ValidationAction(
        val nameCurrency: String,
        val nameFull: String,
        val nameShort: String,
    )

    class SaveCurrencyAction(
        val nameCurrency: String,
        val nameFull: String,
        val nameShort: String,
        val isDefault: Boolean,
        val currencyListId: Long,
        val rate: Int,
        val number: Int,
        val currencyDecimals: Int,
        val rateDecimals: Int,
        val uri: Uri,
        val smsJournalId: Int,
    ) {
        /**
         * Copies nine of the eleven fields by name; uri and smsJournalId stay on the action and do
         * not reach the domain model.
         */
        fun toDomainCurrencyItemModel(): CurrencyItemModel = CurrencyItemModel(
            nameCurrency = nameCurrency,
            nameFull = nameFull,
            nameShort = nameShort,
            isDefault = isDefault,
            currencyListId = currencyListId,
            rate = rate,
            number = number,
            currencyDecimals = currencyDecimals,
            rateDecimals = rateDecimals,
        )

        /**
         * Keeps only the three name strings, so validation sees nothing else from the form.
         */
        fun toValidationAction(): ValidationAction = ValidationAction(
            nameCurrency = nameCurrency,
            nameFull = nameFull,
            nameShort = nameShort
        )
    }
}
