package app.melvevel.ui;

import android.view.View;
import android.widget.TextView;

import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.SyncActivity;
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog;

/**
 * actionType picks the handler and target is cast to match. Every value above 3 is handled as an
 * AccountDialog dismissal.
 */
public final class ViewClickListener2 implements View.OnClickListener {

    public final Object target;

    public final int actionType;

    public ViewClickListener2(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (actionType) {
            case 0:
                final ExpenseSyncTask sync = (ExpenseSyncTask) target;
                // Closes without inserting rows or applying plan changes.
                sync.activity.finish();
                break;
            case 1:
                BaseActivity.performClickOn((TextView) target, view);
                break;
            case 2:
                MelveVelActivity.handleViewClick((MelveVelActivity) target, view);
                break;
            case 3:
                SyncActivity.startYandexSync((SyncActivity) target, view);
                break;
            default:
                AccountDialog.notifyListenerDismissed((AccountDialog) target);
                break;
        }
    }
}
