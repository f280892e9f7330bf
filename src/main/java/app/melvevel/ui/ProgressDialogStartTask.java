/*
 * Shows a fresh progress dialog on the host activity, with the processing message and a limit of
 * max, then signals a thread waiting on this task.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ProgressDialogStartTask implements Runnable {
    public final int max;
    public final ReportListFragment host;

    public ProgressDialogStartTask(ReportListFragment host, int max) {
        this.host = host;
        this.max = max;
    }

    public final void run() {
        try {
            // The old dialog is dismissed and the field cleared before a new one is built; a
            // failure at any step leaves the field null.
            if (((BaseListActivity) this.host.activity).progressDialog != null) {
                ((BaseListActivity) this.host.activity).progressDialog.dismiss();
            }

            ((BaseListActivity) this.host.activity).progressDialog = null;
            ((BaseListActivity) this.host.activity).progressDialog = new ProgressDialog(host.activity);
            ((BaseListActivity) this.host.activity).progressDialog.setProgressStyle(1);
            ((BaseListActivity) this.host.activity).progressDialog.setMessage(this.host.getResString(R.string.msg_processing));
            ((BaseListActivity) this.host.activity).progressDialog.setMax(max);
            ((BaseListActivity) this.host.activity).progressDialog.show();
        } catch (Exception e) {
            ((BaseListActivity) this.host.activity).progressDialog = null;
        }

        // wake the thread waiting for the dialog to be shown
        synchronized (this) {
            // Reached on both paths, so a thread waiting on this task's monitor resumes even when
            // no dialog appeared.
            this.notify();
        }
    }
}
