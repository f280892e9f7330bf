package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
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
import java.util.Timer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: when the app goes to the background one backup is scheduled; it runs only if the data changed. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundBackupTest {
    private final HBApp app = (HBApp) RuntimeEnvironment.getApplication();

    @After
    public void cancelThePendingBackup() {
        if (HBApp.backupTimer != null) HBApp.backupTimer.cancel();
        HBApp.backupTimer = null;
        SettingsCache.Companion.getInstance().putBoolean("backuponexit", true);
    }

    @Test
    public void hidingTheAppSchedulesOneBackupThatRunsOnlyAfterAChange() {
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertNull(HBApp.backupTimer);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Timer pending = HBApp.backupTimer;
        assertNotNull(pending);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertSame(pending, HBApp.backupTimer);
        pending.cancel();

        // the timer's task, a minute later: nothing changed since the last backup
        app.setDBChanged(false);
        new BackupTask(app).run();
        assertNull(HBApp.backupTimer);
        assertNull(shadowOf(app).getNextStartedActivity());

        ContentValues user = new ContentValues();
        user.put("Name", "Ann");
        app.getContentResolver().insert(UsersContract.CONTENT_URI, user);
        assertTrue(app.isDBChanged());
        new BackupTask(app).run();
        Intent backup = shadowOf(app).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), backup.getComponent().getClassName());
        assertTrue(backup.getBooleanExtra("backupinbackground", false));

        SettingsCache.Companion.getInstance().putBoolean("backuponexit", false);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(HBApp.backupTimer);
    }
}
