/*
 * Turns the PIN on from the settings screen and types it twice to confirm it. Opens a hub screen
 * and checks that a PIN screen covers it, refusing a wrong code and taking the right one. A second
 * hub opened right after is not covered. Turning the PIN off again asks for it first; the result
 * is handed back to the settings screen, which clears the passcode. Each step starts from the
 * screen the one before it opened, so the order of the steps matters.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.preference.PreferenceFragmentCompat;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PinActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J07: the PIN is turned on in the settings; the old screens then ask for it and let only the right one in. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * Presses each key of the PIN keyboard whose tag is the digit's character, in the order the
     * digits are written.
     */
    private static void type(Activity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            pin.findViewById(R.id.pin_code_keyboard_view).findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void settingsTurnThePinOnAndTheHubAsksForIt() {
        MelveVelActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = next(home, SettingsActivity.class);
        PreferenceFragmentCompat main = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        // The settings' first fragment holds the "pincode" preference; clicking it while no
        // passcode is set opens a new PIN screen.
        main.findPreference("pincode").performClick();
        PinActivity newPin = next(settings, PinActivity.class);
        type(newPin, "1234");
        type(newPin, "1234");           // confirmed
        // Once the second entry matches the first, the PIN screen closes itself and the lock
        // manager holds a passcode.
        assertTrue(newPin.isFinishing());
        assertTrue(LockManager.getInstance().getAppLock().isPasscodeSet());

        // an old screen opened after the timeout is covered by the PIN screen
        BaseNavigationActivity hub = click(home, R.id.tile_accounts, BaseNavigationActivity.class);
        PinActivity unlock = next(hub, PinActivity.class);
        // The unlock flag in the settings cache is false while the PIN screen is up.
        assertFalse(SettingsCache.Companion.getInstance().getBoolean("pin_unlocked", true));
        type(unlock, "4321");
        // A wrong code leaves the PIN screen open.
        assertFalse(unlock.isFinishing());
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
        // The right code closes the PIN screen and sets the unlock flag, which is what lets the
        // next screen open without asking.
        assertTrue(SettingsCache.Companion.getInstance().getBoolean("pin_unlocked", false));

        // within the timeout the next screen opens without asking
        BaseNavigationActivity again = click(home, R.id.tile_units, BaseNavigationActivity.class);
        // Drains every activity the hub started and fails if any of them is the PIN screen.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null && PinActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        // turned off in the settings again: the PIN screen asks for the PIN first
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        settings = next(home, SettingsActivity.class);
        main = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        main.findPreference("pincode").performClick();
        // With a passcode set, the preference starts the PIN screen for a result; Robolectric only
        // records that start, so the test builds the screen from that intent itself.
        Intent off = shadowOf(settings).getNextStartedActivityForResult().intent;
        PinActivity offPin = Robolectric.buildActivity(PinActivity.class, off).setup().get();
        type(offPin, "1234");
        assertTrue(offPin.isFinishing());
        // Robolectric does not pass the result back on its own, so the PIN screen's result code is
        // delivered to the settings screen by hand; only then does the passcode get cleared.
        shadowOf(settings).receiveResult(off, shadowOf(offPin).getResultCode(), null);
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
        // The preference's title going back to the enable text shows that it is now in the off
        // state.
        assertEquals(settings.getString(R.string.enable_pincode), main.findPreference("pincode").getTitle().toString());
    }
}
