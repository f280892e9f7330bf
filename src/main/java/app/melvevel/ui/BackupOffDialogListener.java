package app.melvevel.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Switches backup mode off from a BackupPanel. The committed preference, the controller field and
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
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(controller.activity).edit();
        editor.putLong("backupMode", 0L);
        editor.commit();
        controller.backupMode = 0L;
        controller.modeSpinner.setSelection(0);
    }
}
