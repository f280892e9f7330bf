/*
 * Timer task that clears the shared backup timer, then opens the backup screen in background mode
 * only when the database has changed.
 */
package com.midabex.melvevel;

import android.content.Intent;

import com.midabex.melvevel.ui.activity.BackupActivity;

import java.util.TimerTask;

public final class BackupTask extends TimerTask {
    public final HBApp app;

    public BackupTask(HBApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        // Cleared before the change check, so even a run that does nothing leaves no timer to
        // cancel later.
        synchronized (HBApp.backupLock) {
            if (HBApp.backupTimer != null) HBApp.backupTimer.cancel();
            HBApp.backupTimer = null;
        }
        if (!app.isDBChanged()) {
            return;
        }
        try {
            // NEW_TASK lets the activity start from the app object rather than from an activity.
            Intent intent = new Intent(app, BackupActivity.class)
                    .putExtra("backupinbackground", true)
                    .setData(ProviderUris.backupListUri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
