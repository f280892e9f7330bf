package app.melvevel.ui;

import android.content.DialogInterface;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

/**
 * actionType 0 switches backup mode off for a BackupFragment. Other values go to
 * MelveVelActivity.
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
        if (actionType != 0) {
            MelveVelActivity.handleDialogAction((MelveVelActivity) target, dialog, v);
        } else {
            final BackupFragment controller = (BackupFragment) target;
            // The stored mode is written first. Then the controller field and spinner are set to
            // the same value so all three agree.
            SettingsCache.Companion.getInstance().putLong("backupMode", 0L);
            controller.backupMode = 0L;
            controller.modeSpinner.setSelection(0);
        }
    }
}
