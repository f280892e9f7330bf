package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import compat.AppUtils

/**
 * Shows a loaded rate in the rate field, formatted for the activity's current currency; a null
 * rate shows as 0.0.
 */
internal class RateLoadedCallback(private val activity: ExpensesEditorActivity) : (RateModel?) -> Unit {
    override fun invoke(rate: RateModel?) {
        // When mRate is null, the safe call skips the whole setText, including currentCurrency!!.
        // Otherwise currentCurrency must be set, or it throws.
        activity.mRate?.setText(AppUtils.formatAmountForCurrency(activity, activity.currentCurrency!!, rate?.rate ?: 0.0, true))
    }
}
