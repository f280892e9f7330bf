package com.midabex.melvevel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PremiumChecker implements PurchasesResponseListener
{
    public final com.google.android.gms.cloudmessaging.z_2 holder;
    public final com.android.billingclient.api.c_2 onPremium;

    public PremiumChecker(com.google.android.gms.cloudmessaging.z_2 holder, com.android.billingclient.api.c_2 onPremium) {
        this.holder = holder;
        this.onPremium = onPremium;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
    {
        final HBApp app = (HBApp) holder.b;
        if (purchases.isEmpty()) {
            if (app.isPremium()) {
                app._isPremium = false;
                app.getSharedPreferences(androidx.preference.G_2.b(app),
                                0).edit().putBoolean("is premium", app._isPremium).apply();
            }
        } else {
            for (Purchase purchase : purchases) {
                // purchase state 1 means purchased
                app._isPremium =
                        (purchase.a().contains("hbl.auto.1months99") &&
                                purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1year475") &&
                                        purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1months") &&
                                        purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1year") &&
                                        purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1year799") &&
                                        purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1months149") &&
                                        purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1months190") &&
                                        purchase.b() == 1) ||
                                (purchase.a().contains("hbl.auto.1year790") &&
                                        purchase.b() == 1);
                app.getSharedPreferences(androidx.preference.G_2.b(app), 0)
                        .edit().putBoolean("is premium", app._isPremium).apply();
                if (app._isPremium) {
                    onPremium.c();
                    return;
                }
            }
        }
        app.checkActivationCode();
    }

}
