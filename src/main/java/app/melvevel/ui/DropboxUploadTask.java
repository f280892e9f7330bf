/*
 * Uploads a local backup file to a Dropbox path off the UI thread, with a horizontal progress
 * dialog built and shown in the constructor. doInBackground stops if "/backup" is a file, uploads
 * in overwrite mode, and then trims the files in "/backup" down to backupLimit. onPostExecute
 * dismisses the dialog, drops the task from the app's taskList, and deletes the local file. It
 * then either refreshes the host's backup list or shows errorMessage. The task stays in taskList
 * from construction until onPostExecute.
 */
package app.melvevel.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads a backup file to Dropbox in a background thread while showing the upload progress,
 * then removes backups beyond the configured limit.
 */
public final class DropboxUploadTask
        extends AsyncTask<Void, Long, Boolean>
{

    public final DbxClientV2 dropboxClient;
    public final ProgressDialog progressDialog;
    public final String remotePath;
    public final File localFile;
    public final long fileLength;
    public BackupFragment host = null;
    public static final int STATUS_OK = 0;
    public String errorMessage;
    public final HBApp app;
    /**
     * Zero or below turns off trimming of old backups.
     */
    public int backupLimit = 20;

    public DropboxUploadTask(BackupFragment host, DbxClientV2 dropboxClient, String remotePath, File localFile)
    {
        super();

        this.host = host;

        app = (HBApp) host.activity.getApplication();

        try
        {
            SettingsCache settings = SettingsCache.Companion.getInstance();

            // A setting that is not a number sets the limit to 0, which disables trimming.
            backupLimit = Integer.parseInt(settings.getString("backuplimit", "20"));
        }
        catch (Exception e)
        {
            backupLimit = 0;
        }

        // Read once and used as the denominator for progress percentages.
        fileLength = localFile.length();
        this.dropboxClient = dropboxClient;
        this.remotePath = remotePath;
        this.localFile = localFile;
        app.taskList.add(this);
        // With backupOnExit the dialog is built on the application context instead of the
        // activity.
        progressDialog = new ProgressDialog(this.host.backupOnExit ? host.activity.getApplicationContext() : host.activity);
        progressDialog.setMax(100);
        progressDialog.setMessage("Uploading " + remotePath);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setButton(this.host.getText(R.string.btnCancel), new NoOpDialogListener());
        try
            {
                // A failure to show the dialog is printed and the task carries on.
                progressDialog.show();
            }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public final Boolean doInBackground(Void... params)
    {
        DbxUserFilesRequests files = dropboxClient.files();

        try
            {
                // A file entry at "/backup" stops the task before the local file is opened. A
                // missing "/backup" (the first backup) is no error: the upload creates it.
                try
                {
                    if (files.getMetadata("/backup") instanceof FileMetadata)
                    {
                        errorMessage = "File or empty directory";
                        return false;
                    }
                }
                catch (GetMetadataErrorException e)
                {
                    // Only a not-found path error is tolerated; any other is rethrown to the outer
                    // DbxException handler.
                    if (!e.errorValue.isPath() || !e.errorValue.getPathValue().isNotFound())
                        throw e;
                }

                FileInputStream stream = new FileInputStream(localFile);
                // The upload request streams the file contents to Dropbox.
                // Overwrite mode is set before the upload runs, so re-uploading to the same remote
                // path replaces the file there.
                FileMetadata result = files.uploadBuilder(remotePath).withMode(WriteMode.OVERWRITE).uploadAndFinish(stream);
                if (result != null)
                {
                    if(backupLimit > 0)
                        {
                            try
                            {
                                // Folders in the listing are skipped; only file entries count
                                // toward the limit.
                                ListFolderResult lst = files.listFolder("/backup");

                                List<FileMetadata> filelst = new ArrayList<>();

                                if(lst.getEntries() != null)
                                    {
                                        for(Metadata kid : lst.getEntries())
                                           {
                                               if(kid instanceof FileMetadata)
                                                    filelst.add((FileMetadata)kid);
                                           }
                                    }

                                // Example: limit 20 with 23 files deletes the three entries sorted
                                // last, one request each.
                                Collections.sort(filelst, new ReverseSortKeyComparator(0));

                                // drop the entries sorted last until the limit is met
                                while(filelst.size() > backupLimit )
                                {
                                   FileMetadata tobedeleted =  filelst.get(filelst.size()-1);
                                   files.deleteV2(tobedeleted.getPathLower());

                                   filelst.remove(tobedeleted);
                                }
                            }
                            catch (DbxException e)
                            {
                                // A trimming error is only printed; the upload still counts as a
                                // success.
                                e.printStackTrace();
                            }
                        }
                    return true;
                }

                return false;
            }
        catch (DbxException ex)
            {
                // errorMessage is what onPostExecute shows when the result is false.
                errorMessage = "Dropbox error.  Try again.";
            }
        catch (IOException ex)
            {
                errorMessage = "Unknown error.  Try again.";
            }

        return false;
    }

    @Override
    public final void onProgressUpdate(Long... progress)
    {
        // Rounds to the nearest percent: 512 of 2048 bytes gives 25.0 + 0.5 = 25.5, cast to 25.
        int percent = (int) (100.0 * (double) progress[0] / fileLength + 0.5);
       if(progressDialog != null)
           progressDialog.setProgress(percent);
    }

    @Override
    public final void onPostExecute(Boolean result)
    {
        try
            {
                if(host != null && progressDialog != null)
                    progressDialog.dismiss();
            }
        catch (Exception e)
            {
                e.printStackTrace();
            }


        // These steps run on both success and failure.
        app.taskList.remove(this);
        this.app.setDBChanged(false);
        localFile.delete(); // Delete the uploaded local file

        if (result)
        {
            if(host != null)
                host.refreshBackupList();

        }
        else
        {
            // Shown only when a host is attached.
            if(host != null)
            Toast.makeText(host.activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }


}
