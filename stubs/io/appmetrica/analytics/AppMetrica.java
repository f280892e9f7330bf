// Stand-in for the AppMetrica analytics SDK. The served SDK refuses to start without a real API key, which the code
// holds only as a placeholder, and would report to a service that is not reached here: events go to the log,
// nothing is sent.
package io.appmetrica.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        Log.d(TAG, "activated, location tracking " + config.locationTracking);
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String name, Map<String, ?> attributes) {
        Log.d(TAG, name + " " + attributes);
    }

    public static void reportAppOpen(Activity activity) {
        Log.d(TAG, "app open " + activity.getClass().getSimpleName());
    }

    public static void reportRevenue(Revenue revenue) {
        Log.d(TAG, "revenue " + revenue.productId + " " + revenue.priceMicros + " " + revenue.currency);
    }
}
