/*
 * Credit actions. A save request carries every credit form field and can be reduced to a
 * validation action that keeps only the fields checked before saving.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

sealed class CreditAction : CreditActionInterface {
    class SaveCreditAction(
        val date: Long,
        val accountId: Long?,
        val nameCreditorsId: Long?,
        val nameCreditor: String?,
        val currencyId: Long?,
        val sum: Double,
        val typePercentId: Long?,
        val typePeriodId: Long?,
        val creditStatusId: Long?,
        val rate: Double,
        val percent: Double,
        val period: Double,
        val isSumPerItem: Boolean?,
        val note: String?,
        val intentData: String?,
        val uri: Uri?,
        val isDefaultCurrency: Boolean,
    ) : CreditAction() {
        /**
         * Copies only nine fields. Date, typePeriodId, creditStatusId, percent, isSumPerItem,
         * note, intentData and uri are dropped, so any newly checked field must be added to both
         * classes.
         */
        fun toValidateAction() = ValidateAction(
            accountId = accountId,
            nameCreditorsId = nameCreditorsId,
            nameCreditor = nameCreditor,
            currencyId = currencyId,
            sum = sum,
            typePercentId = typePercentId,
            period = period,
            rate = rate,
            isDefaultCurrency = isDefaultCurrency
        )
    }

    /**
     * Ids and nameCreditor are nullable, so an unselected field is represented as null.
     */
    class ValidateAction(
        val accountId: Long?,
        val nameCreditorsId: Long?,
        val nameCreditor: String?,
        val currencyId: Long?,
        val sum: Double,
        val typePercentId: Long?,
        val period: Double,
        val rate: Double,
        val isDefaultCurrency: Boolean
    ) : CreditAction()

}
