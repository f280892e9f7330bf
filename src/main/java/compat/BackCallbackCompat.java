/*
 * Wraps single platform calls for back-invoked callbacks and typed intent extras as static
 * methods.
 */
package compat;

import android.app.PendingIntent;
import android.content.Intent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackCompat {

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static OnBackInvokedCallback asBackCallback(Object o) {
        // An unchecked cast: an argument that is not an OnBackInvokedCallback throws
        // ClassCastException.
        return (OnBackInvokedCallback) o;
    }

    public static Object getConfirmationPendingIntent(Intent intent) {
        // The typed getParcelableExtra overload returns null when the extra is absent or is not a
        // PendingIntent.
        return intent.getParcelableExtra("CONFIRMATION_PENDING_INTENT", PendingIntent.class);
    }
}
