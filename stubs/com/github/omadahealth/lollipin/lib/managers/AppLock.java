// Stand-in for the LolliPin PIN-lock library (not served): the lock's settings and the PIN check.
// The PIN is kept as a salted SHA-256 hash in the default shared preferences.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete here, keeping the PIN in this class; in LolliPin, AppLock is abstract and LockManager
 * hands out its AppLockImpl subclass.
 */
public class AppLock {
    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int CHANGE_PIN = 2;
    public static final int CONFIRM_PIN = 3;
    public static final int UNLOCK_PIN = 4;
    public static final String EXTRA_TYPE = "type";

    static final String PASSWORD_PREFERENCE_KEY = "PASSCODE";
    static final String PASSWORD_SALT_PREFERENCE_KEY = "PASSCODE_SALT";
    static final String LAST_ACTIVE_MILLIS_PREFERENCE_KEY = "LAST_ACTIVE_MILLIS";
    static final String TIMEOUT_MILLIS_PREFERENCE_KEY = "TIMEOUT_MILLIS_PREFERENCE_KEY";
    static final String LOGO_ID_PREFERENCE_KEY = "LOGO_ID_PREFERENCE_KEY";
    static final String SHOW_FORGOT_PREFERENCE_KEY = "SHOW_FORGOT_PREFERENCE_KEY";
    static final String FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY = "FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY";
    public static final long DEFAULT_TIMEOUT = 10000;

    private final SharedPreferences prefs;
    private final Class<? extends AppLockActivity> activityClass;
    private final Set<String> ignoredActivities = new HashSet<>();
    private boolean enabled;

    AppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.activityClass = activityClass;
    }

    public Class<? extends AppLockActivity> getActivityClass() { return activityClass; }

    /**
     * enable and disable only flip an in-memory flag that no preference keeps, so each new AppLock
     * starts disabled until enable() or setPasscode() runs. LolliPin's AppLockImpl.enable also
     * hooks the lock into the app's activities.
     */
    public void enable() { enabled = true; }

    public void disable() { enabled = false; }

    public boolean isEnabled() { return enabled; }

    /** Forgets the PIN and every setting of the lock, and turns it off. */
    public void disableAndRemoveConfiguration() {
        prefs.edit().remove(PASSWORD_PREFERENCE_KEY).remove(PASSWORD_SALT_PREFERENCE_KEY)
                .remove(LAST_ACTIVE_MILLIS_PREFERENCE_KEY).remove(TIMEOUT_MILLIS_PREFERENCE_KEY)
                .remove(LOGO_ID_PREFERENCE_KEY).remove(SHOW_FORGOT_PREFERENCE_KEY).apply();
        disable();
    }

    public long getTimeout() { return prefs.getLong(TIMEOUT_MILLIS_PREFERENCE_KEY, DEFAULT_TIMEOUT); }

    public void setTimeout(long timeout) { prefs.edit().putLong(TIMEOUT_MILLIS_PREFERENCE_KEY, timeout).apply(); }

    public int getLogoId() { return prefs.getInt(LOGO_ID_PREFERENCE_KEY, 0); }

    public void setLogoId(int logoId) { prefs.edit().putInt(LOGO_ID_PREFERENCE_KEY, logoId).apply(); }

    public boolean shouldShowForgot() { return prefs.getBoolean(SHOW_FORGOT_PREFERENCE_KEY, true); }

    public void setShouldShowForgot(boolean showForgot) {
        prefs.edit().putBoolean(SHOW_FORGOT_PREFERENCE_KEY, showForgot).apply();
    }

    public boolean isFingerprintAuthEnabled() { return prefs.getBoolean(FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY, true); }

    public void setFingerprintAuthEnabled(boolean enabled) {
        prefs.edit().putBoolean(FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY, enabled).apply();
    }

    public void addIgnoredActivity(Class<?> clazz) { ignoredActivities.add(clazz.getName()); }

    public void removeIgnoredActivity(Class<?> clazz) { ignoredActivities.remove(clazz.getName()); }

    public boolean isIgnoredActivity(Activity activity) { return ignoredActivities.contains(activity.getClass().getName()); }

    public long getLastActiveMillis() { return prefs.getLong(LAST_ACTIVE_MILLIS_PREFERENCE_KEY, 0); }

    public void setLastActiveMillis() {
        prefs.edit().putLong(LAST_ACTIVE_MILLIS_PREFERENCE_KEY, System.currentTimeMillis()).apply();
    }

    public boolean isPasscodeSet() { return prefs.contains(PASSWORD_PREFERENCE_KEY); }

    /** Stores the PIN (as a salted hash); null forgets it. */
    public boolean setPasscode(String passcode) {
        if (passcode == null) {
            prefs.edit().remove(PASSWORD_PREFERENCE_KEY).remove(PASSWORD_SALT_PREFERENCE_KEY).apply();
            disable();
            return true;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        prefs.edit().putString(PASSWORD_SALT_PREFERENCE_KEY, saltText)
                .putString(PASSWORD_PREFERENCE_KEY, hash(saltText, passcode)).apply();
        enable();
        return true;
    }

    public boolean checkPasscode(String passcode) {
        String stored = prefs.getString(PASSWORD_PREFERENCE_KEY, null);
        String salt = prefs.getString(PASSWORD_SALT_PREFERENCE_KEY, "");
        return stored != null && passcode != null && MessageDigest.isEqual(
                stored.getBytes(StandardCharsets.UTF_8), hash(salt, passcode).getBytes(StandardCharsets.UTF_8));
    }

    /** True when the activity must be covered by the PIN screen: a PIN is set and the timeout has passed. */
    public boolean shouldLockSceen(Activity activity) {
        if (!enabled || !isPasscodeSet() || activity instanceof AppLockActivity || isIgnoredActivity(activity)) {
            return false;
        }
        long lastActive = getLastActiveMillis();
        return lastActive <= 0 || System.currentTimeMillis() - lastActive > getTimeout();
    }

    private static String hash(String salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest.digest(passcode.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
