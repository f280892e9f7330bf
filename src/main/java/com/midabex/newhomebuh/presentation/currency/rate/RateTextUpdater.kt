/*
 * Writes the rate, formatted for the activity's current currency, into the rate field. A null
 * model shows 0.0 formatted, and currentCurrency must be set or the !! throws.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import compat.AppUtils
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel

internal class RateTextUpdater(
    private val activity: CyviNoActivity
) : (RateModel?) -> Unit {

    override fun invoke(rateInfo: RateModel?) {
        activity.binding.rateInput.setText(AppUtils.formatAmountForCurrency(activity, activity.currentCurrency!!, rateInfo?.rate ?: 0.0, true))
    }

}
