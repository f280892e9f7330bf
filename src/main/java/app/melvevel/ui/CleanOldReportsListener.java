package app.melvevel.ui;

import android.content.DialogInterface;

import java.io.File;
import java.util.HashMap;

/** "Delete all reports": removes every report the list shows, then reads the folder again. */
public final class CleanOldReportsListener implements DialogInterface.OnClickListener {
    public final ReportListFragment owner;

    public CleanOldReportsListener(ReportListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (Object item : owner.reportItems) {
            new File(((HashMap) item).get("_id").toString()).delete();
        }
        owner.reloadReports();
    }
}
