/*
 * Decides whether a premium-offer push is shown after the purchase query returns. The push is
 * handed back to MessageReceiver only when no purchased forever product exists and the stored
 * registration key is missing or does not match. The billing connection opened for this message is
 * closed at the end of every response.
 */
package com.midabex.melvevel

import android.content.Context
import android.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.firebase.messaging.RemoteMessage
import compat.AppUtils
import java.util.Locale

class PurchaseQueryListener(
    private val billingClient: BillingClient,
    private val message: RemoteMessage,
    private val receiver: MessageReceiver
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        var hasValidPurchase = false
        // Any one purchased forever product among the results suppresses the push; pending
        // purchases or other products do not.
        for (purchase in purchases) {
            // 1 = purchased
            val isForeverPurchase = purchase.products.contains("hbl.forever") &&
                    purchase.purchaseState == 1
            if (isForeverPurchase) {
                hasValidPurchase = true
            }
        }
        if (!hasValidPurchase) {
            val app = receiver.applicationContext as HBApp
            val preferences = app.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(app), Context.MODE_PRIVATE
            )

            val registrationKey = preferences.getString(
                "registration key", ""
            )

            // An empty stored key, including a missing one read with the empty default, shows the
            // push without decrypting anything.
            if (registrationKey != "") {
                val decryptedKey = AppUtils.decryptString(registrationKey!!)
                val upperKey = decryptedKey.uppercase(Locale.getDefault())
                val expectedBytes = app.dev()

                // The push is suppressed only when the decrypted, upper-cased key is exactly 16
                // characters long and equals app.dev().
                if (upperKey == "" || upperKey.length != 16 || upperKey != expectedBytes) {
                    receiver.processPushIfEnabled(message)
                }
            } else {
                receiver.processPushIfEnabled(message)
            }
        }

        billingClient.endConnection()
    }
}
