/*
 * SaveRateAction turns its currency id, date and rate into a RateModel in that order, or into a
 * ValidationAction that keeps only the rate.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel

sealed class RateAction : Action {
    class ValidationAction(val rate: Double)

    class SaveRateAction(val currencyId: Long, val date: Long, val rate: Double) {
        fun toDomainRateModel(): RateModel {
            return RateModel(currencyId, date, rate)
        }

        fun toValidationAction(): ValidationAction {
            return ValidationAction(rate)
        }

    }
}
