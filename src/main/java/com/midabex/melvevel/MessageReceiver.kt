/*
 * Receives push messages and routes them by their first data value. Messages holding the premium
 * link open a billing connection whose setup listener queries purchases before anything is shown,
 * and all other messages go straight to processPushIfEnabled. That method is also what
 * PurchaseQueryListener calls back, which is why the receiver instance travels with the billing
 * chain.
 */
package com.midabex.melvevel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import compat.AppUtils
import io.appmetrica.analytics.push.provider.firebase.AppMetricaMessagingService

class MessageReceiver : FirebaseMessagingService() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            val data: MutableCollection<String> = remoteMessage.data.values
            val values = ArrayList(data)
            // Only the first data value is checked. A message with no data throws here, the
            // exception is caught below and the push is dropped.
            if (values[0].contains("acmeapp:\\/\\/premium")) {
                // Premium offers are only shown to users without a premium purchase or a valid registration key
                val billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener(PurchaseUpdateListener())
                    .build()
                // The billing client is created per message. The connection it opens is closed
                // only by PurchaseQueryListener once the purchase query answers.
                billingClient.startConnection(
                    BillingSetupListener(
                        billingClient,
                        remoteMessage,
                        this
                    )
                )
            } else {
                processPushIfEnabled(remoteMessage)
            }
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
    }

    fun processPushIfEnabled(message: RemoteMessage) {
        val prefs = SettingsCache.getInstance()
        val app = applicationContext as HBApp
        // The preference key is the app's notification channel name, and a missing entry counts as
        // enabled.
        val pushEnabled =
            prefs.getBoolean(
                AppUtils.getNotificationChannel(app),
                true
            )
        if (pushEnabled) AppMetricaMessagingService().processPush(this, message)
    }
}
