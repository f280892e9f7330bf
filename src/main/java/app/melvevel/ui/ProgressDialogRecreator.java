/*
 * Runs on the UI thread to swap the activity's progressDialog for a fresh horizontal dialog with
 * maximum maxProgress and the processing message. It then notifies waiters on this object.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ProgressDialogRecreator implements Runnable
{
        public final ReportListFragment activity;
        public final int maxProgress;
            public ProgressDialogRecreator(ReportListFragment drawer, int maxProgress)
            {
                activity = drawer;
                this.maxProgress = maxProgress;
            }

            @Override
            public void run()
            {
                try
                {
                    // Dismisses an existing dialog first; if anything in this block throws, the
                    // field ends up null.
                    if (((BaseListActivity) activity.activity).progressDialog != null)
                        ((BaseListActivity) activity.activity).progressDialog.dismiss();

                    ((BaseListActivity) activity.activity).progressDialog = new ProgressDialog(activity.activity);
                    ((BaseListActivity) activity.activity).progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    ((BaseListActivity) activity.activity).progressDialog.setMessage(activity.getResString(R.string.processing));
                    ((BaseListActivity) activity.activity).progressDialog.setMax(maxProgress);
                    ((BaseListActivity) activity.activity).progressDialog.show();
                }
                catch (Exception ignored)
                {
                    ((BaseListActivity) activity.activity).progressDialog = null;
                }

                // Reached on both success and failure, so a thread waiting on this runnable always
                // gets a notify.
                synchronized (this)
                {
                    notify();
                }

            }
}
