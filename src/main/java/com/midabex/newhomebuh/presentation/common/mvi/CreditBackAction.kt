/*
 * A credit repayment save request that maps either to a domain CreditBackModel for storage or to a
 * smaller ValidationAction. The nested classes are declared as plain classes, not as
 * CreditBackAction subtypes.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel

sealed class CreditBackAction : Action {
    class SaveCreditBackAction(
        val note: String?,
        val money: Double,
        val date: Long,
        val currencyId: String,
        val rate: Double,
        val accountId: Long?,
        val uri: Uri,
        val creditBackId: String,
        val isDefaultCurrency: Boolean
    ) {

        /**
         * The accountId!! throws NullPointerException when no account is set, so call this only
         * once accountId is non-null. The uri, creditBackId and isDefaultCurrency fields are not
         * carried over.
         */
        fun toDomainCreditBackModel(): CreditBackModel {
            return CreditBackModel(
                note = note,
                money = money,
                date = date,
                currencyId = currencyId,
                rate = rate,
                accountId = accountId!!
            )
        }

        /**
         * Arguments are passed by position in constructor order: accountId, money, rate,
         * isDefaultCurrency.
         */
        fun toValidateAction(): ValidationAction {
            return ValidationAction(accountId, money, rate, isDefaultCurrency)
        }
    }

    class ValidationAction(
        val accountId: Long?,
        val money: Double,
        val rate: Double,
        val isDefaultCurrency: Boolean
    )
}
