package app.melvevel.ui;

import android.content.DialogInterface;

import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

/**
 * Switches backup mode off from a BackupPanel. The stored setting, the controller field and
 * the spinner are all set to 0.
 */
public final class BackupOffDialogListener implements DialogInterface.OnClickListener {

    public final BackupPanel owner;

    public BackupOffDialogListener(BackupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackupPanel pnl = owner;
        BackupFragment controller = pnl.owner;
        SettingsCache.Companion.getInstance().putLong("backupMode", 0L);
        controller.backupMode = 0L;
        controller.modeSpinner.setSelection(0);
    }
}
