/*
 * Exercises HBApp's background backup and its restart after a restore. The first test calls
 * onTrimMemory and BackupTask directly, then reads the static backupTimer and the activities the
 * app started. The second test snapshots the database file, changes data and settings after the
 * snapshot, copies the snapshot back and restarts the app. The @After hook cancels any timer left
 * in the static field and turns backuponexit back on, because the first test turns it off.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.ContentValues;
import android.content.Intent;
import com.midabex.melvevel.ui.activity.BackupActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import android.database.Cursor;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Timer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: one backup scheduled when the app is hidden, run only after a change; the restart after a restore. */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest {
    /**
     * The application Robolectric made for the current test, cast to HBApp to reach its backup
     * flags and current user.
     */
    private final HBApp app = (HBApp) RuntimeEnvironment.getApplication();

    @After
    public void cancelThePendingBackup() {
        // The timer is cancelled before the field is cleared, so no pending task can fire during a
        // later test.
        if (HBApp.backupTimer != null) HBApp.backupTimer.cancel();
        HBApp.backupTimer = null;
        SettingsCache.Companion.getInstance().putBoolean("backuponexit", true);
    }

    @Test
    public void hidingTheAppSchedulesOneBackupThatRunsOnlyAfterAChange() {
        // RUNNING_LOW is not the hidden-UI level, so no backup is scheduled.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertNull(HBApp.backupTimer);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Timer pending = HBApp.backupTimer;
        assertNotNull(pending);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // A second hidden signal keeps the same timer instead of adding one: at most one backup is
        // pending.
        assertSame(pending, HBApp.backupTimer);
        // Cancelled so the timer never fires on its own; the test runs the task itself below.
        pending.cancel();

        // the timer's task, a minute later: nothing changed since the last backup (the start's settings,
        // saved a second later, mark a change too: saved now)
        ProgramStart.saveSettings();
        // Clears the change flag, so the first run sees nothing to back up.
        app.setDBChanged(false);
        new BackupTask(app).run();
        // A run with no change clears the timer field and starts no backup screen.
        assertNull(HBApp.backupTimer);
        assertNull(shadowOf(app).getNextStartedActivity());

        ContentValues user = new ContentValues();
        user.put("Name", "Ann");
        app.getContentResolver().insert(UsersContract.CONTENT_URI, user);
        // An insert through the provider sets the change flag, so the next run starts the backup
        // screen.
        assertTrue(app.isDBChanged());
        new BackupTask(app).run();
        Intent backup = shadowOf(app).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), backup.getComponent().getClassName());
        // This extra tells the backup screen to work in the background.
        assertTrue(backup.getBooleanExtra("backupinbackground", false));

        SettingsCache.Companion.getInstance().putBoolean("backuponexit", false);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // With backuponexit off, hiding the app schedules nothing.
        assertNull(HBApp.backupTimer);
    }

    @Test
    public void afterARestoreTheRestartReadsTheRestoredFileAndLogsInAgain() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        String user = app.getCurrentUser();
        File db = app.getDatabasePath("melvevel.db");
        SettingsCache settings = SettingsCache.Companion.getInstance();
        // Values the snapshot must hold: limit 3 and secure on. forceExecutePendingChanges writes
        // them now rather than a second later, so they are in the file copied below.
        settings.putString("backuplimit", "3");
        settings.putBoolean("enable_pin_secure", true);
        settings.forceExecutePendingChanges();
        File copy = new File(app.getCacheDir(), "backup.db");
        Files.copy(db.toPath(), copy.toPath());
        ContentValues unit = new ContentValues();
        unit.put("Unit", "box");
        // Changes made after the snapshot: a unit, limit 9, secure off and a PIN. The restore must
        // undo the unit and the limit.
        app.getContentResolver().insert(UnitsContract.CONTENT_URI, unit);
        settings.putString("backuplimit", "9");
        settings.putBoolean("enable_pin_secure", false);
        settings.forceExecutePendingChanges();
        LockManager.getInstance().getAppLock().setPasscode("1234");

        // the restore runs with no user loaded and puts the backup in the database's place
        app.isBackup = true;
        // The snapshot overwrites the live database file before the restart reads it.
        Files.copy(copy.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // restartApps finishes the given screen and starts a new home screen, which next() picks
        // up.
        app.restartApps(home);
        assertTrue(home.isFinishing());
        ProgramStart.next(home, MelveVelActivity.class);
        // The restart clears isBackup and logs the same user back in.
        assertFalse(app.isBackup);
        assertEquals(user, app.getCurrentUser());
        try (Cursor units = app.getContentResolver().query(UnitsContract.CONTENT_URI, new String[] {"_id"}, "Unit='box'", null, null)) {
            // The unit added after the snapshot is gone, so the restored file is the one being
            // read.
            assertEquals(0, units.getCount());
        }
        // the backup's settings come back, but the PIN lock set on this device keeps its own secure flag
        assertEquals("3", settings.getString("backuplimit", ""));
        assertFalse(settings.getBoolean("enable_pin_secure", true));
        // pinEnableAsk ends up true after the restore, alongside the kept secure flag.
        assertTrue(settings.getBoolean("pinEnableAsk", false));
    }
}
