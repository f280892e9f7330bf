/*
 * Forwards each non-null rate model to the activity's setInfo. A null emission is ignored, so the
 * screen stays as it is.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import com.midabex.newhomebuh.domain.models.currency.rate.RateModel

internal class RateInfoHandler(
    private val activity: CyviNoActivity
) : (RateModel?) -> Unit {

    override fun invoke(rateInfo: RateModel?) {
        rateInfo?.run(activity::setInfo)
    }

}
