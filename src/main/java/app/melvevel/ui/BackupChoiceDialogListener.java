package app.melvevel.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import compat.AppUtils;

import com.midabex.melvevel.filter.ClearDB;

/**
 * actionType 0 switches backup mode to 1 from a BackupPanel; 2 and any other value clears the
 * entered password.
 */
public final class BackupChoiceDialogListener implements DialogInterface.OnClickListener {

    public final int actionType;
    public final Object target;

    public BackupChoiceDialogListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                BackupFragment controller = ((BackupPanel) target).owner;
                SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(controller.activity).edit();
                editor.putLong("backupMode", 1L);
                // commit writes synchronously, so the stored mode is already 1 when the field and
                // spinner change.
                editor.commit();
                controller.backupMode = 1L;
                controller.modeSpinner.setSelection(1);
                // The Dropbox link is reset every time mode 1 is chosen here.
                AppUtils.resetDropboxLink(controller.activity, false);
                break;
            // Kind 1 served the receipt scanner, which now sets its own dialog handler.
            default:
                ((ClearDB) target).enteredPassword = "";
        }
    }
}
