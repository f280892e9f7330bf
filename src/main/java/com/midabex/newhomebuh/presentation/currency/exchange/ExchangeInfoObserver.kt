/*
 * Passes each non-null exchange model to the activity's setInfo and ignores null values.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel

internal class ExchangeInfoObserver(private val activity: ExchangeEditorActivity) : (ExchangeModel?) -> Unit{
    override fun invoke(info: ExchangeModel?) {
        info?.let(activity::setInfo)
    }
}
