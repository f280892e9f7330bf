/*
 * Posted to the UI thread to dismiss the activity's current progressDialog and replace it with a
 * horizontal one whose maximum is maxProgress. It notifies threads waiting on this runnable when
 * done.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ProgressDialogReplacer implements Runnable
{
        public final ReportListFragment activity;
        public final int maxProgress;
            public ProgressDialogReplacer(ReportListFragment drawer, int maxProgress)
            {
                activity = drawer;
                this.maxProgress = maxProgress;
            }

            @Override
            public void run()
            {
                try
                {
                    // The field is cleared before the new dialog is built, and the catch clears it
                    // again, so a failure leaves null rather than the dismissed dialog.
                    if (((BaseListActivity) activity.activity).progressDialog != null)
                        ((BaseListActivity) activity.activity).progressDialog.dismiss();

                    ((BaseListActivity) activity.activity).progressDialog = null;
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

                // Runs whether or not the dialog appeared, waking a thread waiting on this same
                // object.
                synchronized (this)
                {
                    notify();
                }

            }
}
