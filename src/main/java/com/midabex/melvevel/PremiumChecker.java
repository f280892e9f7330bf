/*
 * Handles the answer to a subscription purchase query. It recomputes the app's premium flag from
 * the returned purchases and saves it to the default shared preferences under "is premium". It
 * then either runs the onPremium callback or falls back to the app's activation code check. The
 * first purchase that qualifies ends processing, so the callback runs at most once per response.
 */
package com.midabex.melvevel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PremiumChecker implements PurchasesResponseListener
{
    public final PremiumBillingListener holder;
    public final Runnable onPremium;

    public PremiumChecker(PremiumBillingListener holder, Runnable onPremium) {
        this.holder = holder;
        this.onPremium = onPremium;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
    {
        final HBApp app = (HBApp) holder.b;
        // An empty list downgrades only an app that currently reports premium, and the stored flag
        // is then rewritten as false.
        if (purchases.isEmpty()) {
            if (app.isPremium()) {
                app._isPremium = false;
                app.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(app),
                                0).edit().putBoolean("is premium", app._isPremium).apply();
            }
        } else {
            // The flag is overwritten for each purchase, so it reflects only the purchase just
            // examined; e.g. a list of [other product, hbl.auto.1year in state 1] writes false,
            // then true, then returns.
            for (Purchase purchase : purchases) {
                // purchase state 1 means purchased
                app._isPremium =
                        (purchase.getProducts().contains("hbl.auto.1months99") &&
                                purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1year475") &&
                                        purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1months") &&
                                        purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1year") &&
                                        purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1year799") &&
                                        purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1months149") &&
                                        purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1months190") &&
                                        purchase.getPurchaseState() == 1) ||
                                (purchase.getProducts().contains("hbl.auto.1year790") &&
                                        purchase.getPurchaseState() == 1);
                // Saved after every purchase, so the stored value matches the in-memory flag even
                // when no purchase qualifies.
                app.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(app), 0)
                        .edit().putBoolean("is premium", app._isPremium).apply();
                if (app._isPremium) {
                    onPremium.run();
                    return;
                }
            }
        }
        // Reached when the list is empty or no purchase qualified; the billingResult code is never
        // consulted.
        app.checkActivationCode();
    }

}
