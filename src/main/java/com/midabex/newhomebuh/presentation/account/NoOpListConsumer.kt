/*
 * A list consumer that ignores its argument, for callers that require some callback.
 */
package com.midabex.newhomebuh.presentation.account

import app.parcel.ParcelItem

internal object NoOpListConsumer : (java.util.ArrayList<ParcelItem>) -> Unit {
    override fun invoke(value: ArrayList<ParcelItem>) {}
}
