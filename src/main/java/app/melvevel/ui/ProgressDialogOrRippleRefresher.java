/*
 * Does one of two jobs, picked by kind. Kind 0 treats target as a ReportListFragment, replaces its
 * activity's progressDialog with a spinner dialog showing the processing message, and wakes
 * threads waiting on this runnable. Any other kind treats target as a RippleView and invalidates
 * it.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;

import com.andexert.library.RippleView;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ProgressDialogOrRippleRefresher implements Runnable
{
        public final int kind;
        public final Object target;

            public ProgressDialogOrRippleRefresher(int kind, Object target)
            {
                this.kind = kind;
                this.target = target;
            }

            @Override
            public void run() {
                // Target must match the kind's expected type, or the cast throws
                // ClassCastException.
                switch (kind) {
                    case 0:
                        try
                        {
                            // Any failure while dismissing or showing leaves progressDialog null.
                            if (((BaseListActivity) ((ReportListFragment) target).activity).progressDialog != null)
                                ((BaseListActivity) ((ReportListFragment) target).activity).progressDialog.dismiss();

                            ((BaseListActivity) ((ReportListFragment) target).activity).progressDialog = null;
                            ((BaseListActivity) ((ReportListFragment) target).activity).progressDialog = ProgressDialog.show(((ReportListFragment) target).activity, "", ((ReportListFragment) target).getResString(R.string.processing));
                        }
                        catch (Exception ignored)
                        {
                            ((BaseListActivity) ((ReportListFragment) target).activity).progressDialog = null;
                        }

                        // Notifies whether the dialog was shown or not; the RippleView branch does
                        // not notify.
                        synchronized (this)
                        {
                            notify();
                        }
                        break;
                    default:

                        ((RippleView) target).invalidate();
                        break;
                }

            }
}
