/*
 * Supplies the purchase-update listener for the billing client MessageReceiver builds; any updates
 * it reports are ignored.
 */
package com.midabex.melvevel

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseUpdateListener : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?
    ) {
    }
}
