/*
 * Loads rate info for the view model's uri and posts it; when there is no uri, nothing is posted.
 */
package com.midabex.newhomebuh.presentation.currency.rate

internal class RateUriLoader(private val viewModel: CyviNoViewModel) {

    suspend fun load() {
        viewModel.uri?.run {
            viewModel.rateInfo.postValue(viewModel.cyviNoWorkGroup.getInfo(this))
        }
    }

}
