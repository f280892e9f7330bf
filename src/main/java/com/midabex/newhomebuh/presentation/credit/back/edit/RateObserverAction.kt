/*
 * Shows a received rate in the activity's rate field, formatted for the current currency, with 0.0
 * when the rate is null. The rate's colour also shows whether the rate is for the activity's date.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import compat.AppUtils
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel

internal class RateObserverAction(private val activity: VelvoRoActivity) :
    (RateModel?) -> Unit {
    override fun invoke(rate: RateModel?) {
        with(activity.binding) {
            // currentCurrency must be set before any rate arrives, or the !! throws.
            rateView.setText(AppUtils.formatAmountForCurrency(
                activity,
                activity.currentCurrency!!,
                rate?.rate ?: 0.0,
                true
            ))
            // Only a rate dated exactly on the activity's date takes the sum field's colours; a
            // null or differently dated rate gets the fixed colour value -65536.
            if (rate != null && rate.date == activity.date) {
                rateView.setTextColor(sumView.textColors)
            } else
                rateView.setTextColor(-65536)
        }
    }

}
