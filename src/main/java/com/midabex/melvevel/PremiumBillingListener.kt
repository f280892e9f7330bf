package com.midabex.melvevel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams

/**
 * HBApp's billing connection: once it is set up, PremiumChecker reads the subscriptions and sets
 * the premium flag from them, PremiumForeverChecker the lifetime purchases. Without a store to connect to, nothing changes and the app stays unpaid.
 */
class PremiumBillingListener(@JvmField val b: HBApp, @JvmField val client: BillingClient) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            client.queryPurchasesAsync(params, PremiumChecker(this, Runnable { }))
            val inappParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            client.queryPurchasesAsync(inappParams, PremiumForeverChecker(this, Runnable { }))
        }
    }

    override fun onBillingServiceDisconnected() {}
}
