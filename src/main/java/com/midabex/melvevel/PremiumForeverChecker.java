package com.midabex.melvevel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PremiumForeverChecker implements PurchasesResponseListener
{
    public final com.google.android.gms.cloudmessaging.z_2 holder;
    public final com.android.billingclient.api.c_2 onPremium;

    public PremiumForeverChecker(com.google.android.gms.cloudmessaging.z_2 holder, com.android.billingclient.api.c_2 onPremium) {
        this.holder = holder;
        this.onPremium = onPremium;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        final HBApp app = (HBApp) holder.b;
        for (Purchase purchase : purchases) {
            // purchase state 1 means purchased
            app._isPremiumForever =
                    purchase.a().contains("hbl.forever") &&
                            purchase.b() == 1;
            app.getSharedPreferences(androidx.preference.G_2.b(app), 0)
                    .edit().putBoolean("is premium forever",
                            app._isPremiumForever).apply();
            if (app._isPremiumForever) {
                onPremium.c();
                break;
            }
        }
    }
}
