// Stand-in for the AppMetrica Push SDK (io.appmetrica.analytics:push, not served): activation only records
// that push is on; no token is fetched and no server is asked.
package io.appmetrica.analytics.push;

import android.content.Context;

public final class AppMetricaPush {
    private static volatile boolean activated;

    private AppMetricaPush() {
    }

    public static void activate(Context context) {
        activated = true;
    }

    public static boolean isActivated() {
        return activated;
    }
}
