// Stand-in for the LolliPin PIN-lock library (com.github.omadahealth:lollipin, not served by any registry):
// the members this app calls, written from its callers. Holds the one AppLock of the process.
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;

public class LockManager<T extends AppLockActivity> {
    private static LockManager<?> instance;
    private static AppLock appLock;

    public static synchronized LockManager<?> getInstance() {
        if (instance == null) instance = new LockManager<>();
        return instance;
    }

    /** Turns the lock on for the app; the PIN screen shown for it is activityClass. */
    public void enableAppLock(Context context, Class<T> activityClass) {
        if (appLock != null) appLock.disable();
        appLock = new AppLock(context, activityClass);
        appLock.enable();
    }

    public boolean isAppLockEnabled() {
        return appLock != null && appLock.isEnabled() && appLock.isPasscodeSet();
    }

    public void disableAppLock() {
        if (appLock != null) appLock.disable();
        appLock = null;
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
