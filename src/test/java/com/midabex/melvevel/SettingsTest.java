package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.midabex.newhomebuh.presentation.settings.list.ListSettingsFragment;
import com.midabex.newhomebuh.presentation.settings.smb.SmbSettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J55: the settings pages keep what is typed and ticked; the SMB page checks its connection. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static PreferenceFragmentCompat page(SettingsActivity screen) {
        ProgramStart.idle();
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Taps the preference {@code key} and types {@code text} into the dialog it opens. */
    private static void type(PreferenceFragmentCompat page, String key, String text) {
        page.findPreference(key).performClick();
        ProgramStart.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramStart.idle();
    }

    private static String smbCheck(SettingsActivity screen, String address, String password) {
        PreferenceFragmentCompat smb = page(screen);
        type(smb, "smb_address", address);
        type(smb, "smb_password", password);
        smb.findPreference("checksmb").performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        return shadowOf((android.app.AlertDialog) shown).getMessage().toString();
    }

    @Test
    public void thePagesKeepWhatIsTypedAndTicked() {
        MelveVelActivity home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity screen = ProgramStart.next(home, SettingsActivity.class);
        SettingsCache settings = SettingsCache.Companion.getInstance();
        type(page(screen), "backuplimit", "5");
        assertEquals("5", settings.getString("backuplimit", "20"));

        page(screen).findPreference("listSettings").performClick();
        PreferenceFragmentCompat list = page(screen);
        assertEquals(ListSettingsFragment.class, list.getClass());
        boolean warned = settings.getBoolean("deletewarning", true);
        list.findPreference("deletewarning").performClick();
        assertEquals(!warned, settings.getBoolean("deletewarning", true));
    }

    @Test
    public void backupOnExitAndSmsReadingShowOnAsTheAppRunsThemAndOneTapTurnsThemOff() {
        MelveVelActivity home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity screen = ProgramStart.next(home, SettingsActivity.class);
        HBApp app = (HBApp) home.getApplication();
        for (String key : new String[] {"backuponexit", "enable_sms_parse"}) {
            androidx.preference.CheckBoxPreference option = page(screen).findPreference(key);
            assertTrue(key, option.isChecked());
            option.performClick();
        }
        app.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(HBApp.backupTimer);
        app.parseCheck();
        assertFalse(app.isParse());
    }

    @Test
    public void theSmbPageChecksItsConnection() {
        MelveVelActivity home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        SettingsActivity screen = ProgramStart.next(home, SettingsActivity.class);
        page(screen).findPreference("smbSettings").performClick();
        assertEquals(SmbSettingsFragment.class, page(screen).getClass());
        Preference anonymous = page(screen).findPreference("smb_anonymous");
        if (((androidx.preference.CheckBoxPreference) anonymous).isChecked()) anonymous.performClick();
        type(page(screen), "smb_login", "hbtest");

        assertEquals(screen.getString(R.string.smb_connection_well), smbCheck(screen, "smb://127.0.0.1/hb", "hbtest"));
        assertEquals(screen.getString(R.string.smb_err_network), smbCheck(screen, "smb://127.0.0.1/hb", "wrong"));
        assertEquals(screen.getString(R.string.smb_err_network), smbCheck(screen, "smb://", "hbtest"));
    }
}
