/*
 * Continues the premium-push check once the billing connection is up. On success it asks for the
 * user's one-time purchases and hands the same client, message and receiver to
 * PurchaseQueryListener, which decides whether the push is shown.
 */
package com.midabex.melvevel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.messaging.RemoteMessage

class BillingSetupListener(
    private val billingClient: BillingClient,
    private val message: RemoteMessage,
    private val receiver: MessageReceiver
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Zero is the billing library's OK code. On any other result no query runs, so the premium
        // push is never processed.
        if (billingResult.responseCode == 0) {
            val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
            val billingClient = this.billingClient
            val message = this.message
            val receiver = this.receiver
            billingClient.queryPurchasesAsync(params,
                PurchaseQueryListener(
                    billingClient,
                    message,
                    receiver
                )
            )
        }
    }

    override fun onBillingServiceDisconnected() {}
}
