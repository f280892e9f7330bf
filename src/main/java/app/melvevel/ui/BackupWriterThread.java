/*
 * Builds one report file on a background thread and then hands it to the UI thread. The owner's
 * selectedItemId picks both the report title and which of the owner's write methods fills the
 * output. owner.encryptFiles decides whether output goes straight to the final path, or to a
 * temporary cache file that AppUtils.createZipFile turns into the final file with a password.
 * Every run ends by posting a ReportOpenRunnable with the final file and its path, whether or not
 * anything was written.
 */
package app.melvevel.ui;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;

import compat.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Writes the selected report to a file, optionally encrypting it, and hands the result to the UI thread.
 */
public final class BackupWriterThread
        extends Thread
{
    public final ReportListFragment owner;

    public BackupWriterThread(ReportListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        String reportName;
        // Ids 20 to 23 each name a report; any other id leaves the name empty, so nothing is
        // written below but the open step still runs.
        switch (owner.selectedItemId)
        {
            case 20:
                reportName = owner.getResString(R.string.repRates);
                break;
            case 21:
                reportName = owner.getResString(R.string.repByDate);
                break;
            case 22:
                reportName = owner.getResString(R.string.repBalance);
                break;
            case 23:
                reportName = owner.getResString(R.string.repByGroups);
                break;
            default:
                reportName = "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        // The path is reportDir/title~user_stamp.ext. The stamp has twelve digits, two each for
        // year, month, day, hour, minute and second, and ext is "encr" with encryption or "html"
        // without.
        String reportFileName = owner.reportDir.getAbsolutePath() + "/" + reportName + "~" + ((HBApp) owner.activity.getApplication()).getCurrentUser() + "_" + sdf.format(new Date()) + "." + (owner.encryptFiles ? "encr" : "html");
        File tmpfile;
        // With encryption the plain text goes first to a random name in the cache dir; without it,
        // the temp file and the final file are the same path.
        if (owner.encryptFiles)
            tmpfile = new File(owner.activity.getCacheDir().getAbsolutePath() + "/" + UUID.randomUUID().toString());
        else
            tmpfile = new File(reportFileName);

        // A leftover file is removed so createNewFile below can succeed; if it still returns
        // false, nothing is written.
        if (tmpfile.exists())
            tmpfile.delete();

        File reportFile = new File(reportFileName);
        if (!reportName.isEmpty())
        {
            try
            {
                if (tmpfile.createNewFile())
                {
                    BufferedWriter os = new BufferedWriter(new FileWriter(tmpfile, true), 32768);
                    switch (owner.selectedItemId)
                    {
                        case 20:
                            owner.writeRatesReport(os);
                            break;
                        case 21:
                            owner.writeExpensesReport(os);
                            break;
                        case 22:
                            owner.writeAccountsReport(os);
                            break;
                        case 23:
                            owner.writeGroupedReport(os);
                            break;
                    }
                    // Closing flushes the 32 KB buffer, which has to happen before the temp file
                    // is read for the zip or the copy.
                    os.close();
                    if(owner.encryptFiles) {

                        if(reportFile.exists())
                            reportFile.delete();

                        // The password joins a fixed prefix with the current user.
                        String password = "REPORT_PASSWORD_PLACEHOLDER" + owner.activity.getCurrentUser();

                        // fall back to a plain copy when the encrypted file can't be created
                        if(!AppUtils.createZipFile(tmpfile, reportFile, password) )
                        {
                            // A failed copy is only printed; the finally removes the temp file
                            // either way.
                            try
                                {
                                    AppUtils.copyFile(tmpfile, reportFile);
                                }
                            catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            finally
                                {
                                    tmpfile.delete();
                                }
                        }
                        else
                            tmpfile.delete();
                    }

                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // Removes a partial result; without encryption this is the same file the report
                // was being written to.
                reportFile.delete();
            }
        }

        // Runs after every path above, so the UI side gets a report file that may not exist.
        Runnable r = new ReportOpenRunnable(owner, reportFile, reportFileName);
        owner.activity.runOnUiThread(r);

    }
}
