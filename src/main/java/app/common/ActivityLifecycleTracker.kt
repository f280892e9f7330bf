/*
 * Records the last-active time for the app lock and cancels the pending background backup timer
 * whenever an ordinary activity pauses. It also switches the SMS screen into a state check on the
 * first resume after the UI was hidden. The tracker must be registered both as activity lifecycle
 * callbacks and as component callbacks. Only `onTrimMemory` sets `pendingStateCheck`, and only
 * `onActivityResumed` reads and clears it. `HBApp.backupTimer` is shared app-wide and is touched
 * here only while holding `HBApp.backupLock`.
 */
package app.common

import app.sms2.DisplayMode
import app.sms2.SmsViewModel

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log

import com.github.omadahealth.lollipin.lib.managers.LockManager
import com.midabex.melvevel.HBApp

/**
 * Cancels the scheduled background backup when an activity pauses and
 * requests a state check once the app returns after its UI was hidden.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    @JvmField
    var pendingStateCheck = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The flag is consumed once, so only the first activity resumed after the UI was hidden
        // forces `STATE_CHECK`; later resumes leave `currentState` alone.
        if (pendingStateCheck) {
            val savedState = SmsViewModel.currentState
            SmsViewModel.currentState = DisplayMode.STATE_CHECK
            pendingStateCheck = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Activities started with this extra set to true return before the lock timestamp and the
        // timer are touched, so pausing them leaves a scheduled backup running.
        if (activity.intent.getBooleanExtra("backupinbackground", false)) {
            return
        }
        // The last-active time is stamped only when the app lock is enabled.
        if (LockManager.getInstance().isAppLockEnabled()) {
            LockManager.getInstance().getAppLock().setLastActiveMillis()
        }
        // Cancel the scheduled background backup
        synchronized(HBApp.backupLock) {
            // The null check, cancel and reset run as one step under `HBApp.backupLock`.
            if (HBApp.backupTimer != null) {
                HBApp.backupTimer!!.cancel()
                // Resetting to null means a second pause finds no timer and does nothing.
                HBApp.backupTimer = null
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        Log.d("ApplicationLifecycle", "onTrimMemory called with level: $level")
        // The app's UI is no longer visible
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Other trim levels leave the flag as it was.
            pendingStateCheck = true
        }
    }
}
