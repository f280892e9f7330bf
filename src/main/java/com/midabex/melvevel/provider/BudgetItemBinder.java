package com.midabex.melvevel.provider;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads one file to the linked Dropbox in the background, then removes the local file: the
 * temporary copy of the database that the version-30 upgrade saves before it changes the schema.
 */
final class BudgetItemBinder extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final DbxClientV2 client;
    private final String remotePath;
    private final File file;

    BudgetItemBinder(Context context, DbxClientV2 client, String remotePath, File file) {
        this.context = context;
        this.client = client;
        this.remotePath = remotePath;
        this.file = file;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try (InputStream in = new FileInputStream(file)) {
            client.files().uploadBuilder(remotePath).uploadAndFinish(in);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            file.delete();
        }
    }
}
