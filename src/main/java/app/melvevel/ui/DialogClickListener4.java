package app.melvevel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.textformat.AuthUrlProvider;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.yandexdisk.auth.AuthYandexActivity;

/**
 * actionType picks the handler. 0 starts Yandex Disk authorization for a BackupFragment; any
 * other value goes to MelveVelActivity. target must have the matching type.
 */
public final class DialogClickListener4 implements DialogInterface.OnClickListener {

    public final int actionType;
    public final Object target;

    public DialogClickListener4(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        if (actionType != 0) {
            MelveVelActivity.handleDialogClick((MelveVelActivity) target, dialog, buttonId);
            return;
        }
        final BackupFragment controller = (BackupFragment) target;
        final Intent intent = new Intent(controller.activity, AuthYandexActivity.class);
        intent.putExtra("authUrl", AuthUrlProvider.getAuthUrl(controller.activity));
        // The result returns to the controller under request code 555.
        controller.startActivityForResult(intent, 555);
    }
}
