/*
 * On the UI thread, replaces the activity's shared progressDialog with a new horizontal dialog
 * whose maximum is maxProgress and which shows the processing message. It then wakes any thread
 * waiting on this runnable.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ProgressDialogCreator implements Runnable
{
        public final ReportListFragment activity;
        public final int maxProgress;
            public ProgressDialogCreator(ReportListFragment drawer, int maxProgress)
            {
                activity = drawer;
                this.maxProgress = maxProgress;
            }

            @Override
            public void run()
            {
                try
                {
                    // The previous dialog is dismissed before its field is overwritten; any
                    // exception in this block leaves the field null.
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

                // Notifies after success or failure alike, so the waiting thread must wait on this
                // same object.
                synchronized (this)
                {
                    notify();
                }

            }
}
