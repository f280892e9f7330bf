/*
 * Replaces the host activity's progress dialog with a new one that shows the processing message
 * and a maximum of max, then wakes a thread waiting on this task.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ProgressDialogShowTask implements Runnable {
    public final int max;
    public final ReportListFragment host;

    public ProgressDialogShowTask(ReportListFragment host, int max) {
        this.host = host;
        this.max = max;
    }

    public final void run() {
        try {
            // Any previous dialog is dismissed first so only one stays on screen; if any step
            // fails, the field is set to null.
            if (((BaseListActivity) this.host.activity).progressDialog != null) {
                ((BaseListActivity) this.host.activity).progressDialog.dismiss();
            }

            ((BaseListActivity) this.host.activity).progressDialog = new ProgressDialog(host.activity);
            ((BaseListActivity) this.host.activity).progressDialog.setProgressStyle(1);
            ((BaseListActivity) this.host.activity).progressDialog.setMessage(this.host.getResString(R.string.msg_processing));
            ((BaseListActivity) host.activity).progressDialog.setMax(max);
            ((BaseListActivity) host.activity).progressDialog.show();
        } catch (Exception e) {
            ((BaseListActivity) this.host.activity).progressDialog = null;
        }

        // wake the thread waiting for the dialog to be shown
        synchronized (this) {
            // Runs on both the success and failure paths, so a thread waiting on this object is
            // woken either way.
            this.notify();
        }
    }
}
