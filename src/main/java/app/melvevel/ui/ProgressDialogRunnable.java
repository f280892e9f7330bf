package app.melvevel.ui;

import android.app.ProgressDialog;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;

/**
 * kind 0 shows an indeterminate progress dialog for a ReportListFragment and wakes waiters.
 */
public final class ProgressDialogRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ProgressDialogRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        BaseActivity act;
        switch (kind) {
            case 0:
                try {
                    if (((BaseListActivity) ((ReportListFragment) target).activity).progressDialog != null) {
                        ((BaseListActivity) ((ReportListFragment) target).activity).progressDialog.dismiss();
                    }

                    act = ((ReportListFragment) target).activity;
                    ((BaseListActivity) act).progressDialog = null;
                    ((BaseListActivity) act).progressDialog = ProgressDialog.show(act, "", ((ReportListFragment) target).getResString(R.string.msg_processing));
                } catch (Exception e) {
                    ((BaseListActivity) ((ReportListFragment) target).activity).progressDialog = null;
                }

                // wake the thread waiting for the dialog to be shown
                synchronized (this) {
                    // Reached on success and on failure. A waiting thread finds progressDialog
                    // null when the dialog could not be shown.
                    notify();
                }

                return;
            // Kind 1 and the default served androidx's own popup and transition code, merged in here
            // by the optimizer; they are not the app's.
        }
    }
}
