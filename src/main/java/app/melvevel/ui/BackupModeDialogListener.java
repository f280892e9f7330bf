package app.melvevel.ui;

import android.content.DialogInterface;

import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

/**
 * actionType 0 switches backup mode off for a BackupFragment.
 */
public final class BackupModeDialogListener implements DialogInterface.OnClickListener {

    public final Object target;

    public final int actionType;

    public BackupModeDialogListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int v) {
        // The other kinds served the home screen, which now sets its own dialog handlers.
        if (actionType == 0) {
            final BackupFragment controller = (BackupFragment) target;
            // The stored mode is written first. Then the controller field and spinner are set to
            // the same value so all three agree.
            SettingsCache.Companion.getInstance().putLong("backupMode", 0L);
            controller.backupMode = 0L;
            controller.modeSpinner.setSelection(0);
        }
    }
}
