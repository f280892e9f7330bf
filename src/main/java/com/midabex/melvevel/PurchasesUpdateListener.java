/*
 * Billing client callback for purchase updates that forwards the result and the purchase list
 * unchanged to a static handler on HBApp.
 */
package com.midabex.melvevel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Обновление покупок
 */
public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
    /**
     * Keeps no state of its own; all handling happens in HBApp.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
                                         List<Purchase> purchases) {
        HBApp.handleBillingPurchases(billingResult, purchases);
    }
}
