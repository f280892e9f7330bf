/*
 * Recomputes the lifetime premium flag from a purchase query result. It saves the flag under its
 * own preference key and runs onPremium once a qualifying purchase is found.
 */
package com.midabex.melvevel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PremiumForeverChecker implements PurchasesResponseListener
{
    public final PremiumBillingListener holder;
    public final Runnable onPremium;

    public PremiumForeverChecker(PremiumBillingListener holder, Runnable onPremium) {
        this.holder = holder;
        this.onPremium = onPremium;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        final HBApp app = (HBApp) holder.b;
        // An empty list leaves both the flag and the saved value unchanged, and unlike
        // PremiumChecker, no activation code check follows.
        for (Purchase purchase : purchases) {
            // purchase state 1 means purchased
            app._isPremiumForever =
                    purchase.getProducts().contains("hbl.forever") &&
                            purchase.getPurchaseState() == 1;
            // Each purchase overwrites the flag, so with no qualifying hbl.forever purchase the
            // last saved value is false.
            app.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(app), 0)
                    .edit().putBoolean("is premium forever",
                            app._isPremiumForever).apply();
            if (app._isPremiumForever) {
                onPremium.run();
                break;
            }
        }
    }
}
