/*
 * Shows the rate formatted for the current currency.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import compat.AppUtils

/**
 * Ставка текста.
 */
internal class RateTextHandler(private val activity: CreditEditorActivity) : (RateModel?) -> Unit {
    override fun invoke(rate: RateModel?) {
        activity.binding.rate?.setText(
            AppUtils.formatAmountForCurrency(
                activity, activity.currentCurrency!!,
                when (rate){
                    // A missing rate is shown as a formatted zero. currentCurrency must already be
                    // set, or !! throws.
                    null -> 0.0
                    else -> rate.rate
                },
                isRate = true
            )
        )
    }
}
