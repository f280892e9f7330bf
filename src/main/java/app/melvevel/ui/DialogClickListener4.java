package app.melvevel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.textformat.AuthUrlProvider;

import com.midabex.newhomebuh.presentation.yandexdisk.auth.AuthYandexActivity;

/**
 * actionType 0 starts Yandex Disk authorization for a BackupFragment.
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
        // The other kinds served the home screen, which now sets its own dialog handlers.
        if (actionType != 0) {
            return;
        }
        final BackupFragment controller = (BackupFragment) target;
        final Intent intent = new Intent(controller.activity, AuthYandexActivity.class);
        intent.putExtra("authUrl", AuthUrlProvider.getAuthUrl(controller.activity));
        // The result returns to the controller under request code 555.
        controller.startActivityForResult(intent, 555);
    }
}
