/*
 * Dismisses and clears the activity's progress dialog, reloads the fragment's report list, then
 * opens the report in ReportView if the file exists.
 */
package app.melvevel.ui;

import android.content.Intent;
import android.net.Uri;

import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.ReportView;

import java.io.File;

/**
 * Runs on the UI thread once a report is written: closes the progress dialog, lists the new report
 * and opens it.
 */
public final class ReportOpenRunnable implements Runnable {
    public final ReportListFragment owner;
    public final File reportFile;
    public final String reportFileName;

    public ReportOpenRunnable(ReportListFragment owner, File reportFile, String reportFileName) {
        this.owner = owner;
        this.reportFile = reportFile;
        this.reportFileName = reportFileName;
    }

    @Override
    public void run() {
        BaseListActivity activity = (BaseListActivity) owner.activity;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Setting the field to null after dismiss lets the next check see that no dialog is
            // open.
            activity.progressDialog = null;
        }
        // The reload comes before the existence check, so the list refreshes even when the file is
        // missing.
        owner.reloadReports();
        if (reportFile.exists()) {
            // Existence is checked on reportFile, but the URI is built from reportFileName.
            // setClass makes the intent explicit, so only ReportView receives it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + reportFileName));
            intent.setClass(activity, ReportView.class);
            owner.startActivity(intent);
        }
    }
}
