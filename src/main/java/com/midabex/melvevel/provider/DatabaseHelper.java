/*
 * Every open goes through SQLiteOpenHelper, which calls onCreate for a file with no version and
 * onUpgrade for an older one. Both paths read SQL text through MelveVelProvider.readRawResource
 * and run it with executeScript, then store the version through setBaseVersion. Upgrade steps are
 * independent ifs in ascending order, so a database several versions behind replays every later
 * step in turn. The step for versions up to 30 first copies the database file, either into a local
 * backup folder or to a cache copy handed to BudgetItemBinder, depending on the backupMode
 * setting.
 */
package com.midabex.melvevel.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import compat.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Opens melvevel.db and builds or migrates its schema from raw SQL resources. Each open and each
 * upgrade also records the reached version in the Settings_android table.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used to read raw resources, resolve the backup folder and reach the application object
     * during upgrades.
     */
    public final Context context;

    public DatabaseHelper(Context context) {
        // Version 47 has to agree with the value written in onCreate, and the last upgrade block
        // handles oldVersion 46. A higher version with no matching block would be recorded without
        // any schema change.
        super(context,
                "melvevel.db",
                null,
                47);
        this.context = context;
        // With write-ahead logging off, committed data lives in the single .db file, which is the
        // file onUpgrade copies as a backup.
        this.setWriteAheadLoggingEnabled(false);
    }

    /**
     * Statements are separated by a double semicolon, so a single statement may itself contain
     * plain semicolons. If any execSQL throws, endTransaction runs without
     * setTransactionSuccessful, so the whole script is rolled back and the exception reaches the
     * caller.
     */
    public static void executeScript(SQLiteDatabase db, String script) {
        // Inside onCreate and onUpgrade, SQLiteOpenHelper already holds a transaction, so this one
        // nests, and a failed script marks the whole create or upgrade as failed.
        db.beginTransaction();
        try {
            for (String query : script.split(";;")) {
                String trimmed = query.trim();
                // A piece whose first character after trimming is '-' counts as a comment and is
                // skipped whole. For example, "-- note" is not executed.
                if (trimmed.charAt(0) != '-')
                    db.execSQL(trimmed);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Performs a manual upsert of the baseversion row. SettingValue is put before the branch and
     * is shared by both paths, while SettingName is added only for the insert. With 47, the row
     * ends up as baseversion / 47.
     */
    public static void setBaseVersion(int version, SQLiteDatabase db) {
        Cursor tryForValue = db.rawQuery("SELECT SettingName, SettingValue FROM Settings_android WHERE SettingName=?", new String[]{"baseversion"});
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", version);
        // A null cursor is treated as "no row" and leads to an insert. The cursor is closed on
        // both branches.
        if (tryForValue == null || tryForValue.getCount() <= 0) {
            cv.put("SettingName", "baseversion");
            db.insert("Settings_android", (String) null, cv);
            if (tryForValue != null) tryForValue.close();
        } else {
            db.update("Settings_android", cv, "SettingName=?", new String[]{"baseversion"});
            tryForValue.close();
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        // Recursive triggers is a per-connection setting that is not stored in the file, so it is
        // applied on every request for a writable handle. It lets writes made by a trigger fire
        // triggers again.
        db.execSQL("PRAGMA recursive_triggers = 1");

        return db;
    }

    /**
     * The base is the backupPath setting, or AppUtils.getExternalAppDir when the setting is unset,
     * with /Backup appended. For example, a base of /x/y gives /x/y/Backup. The folder is not
     * created here.
     */
    public File getBackupDir() {
        String backupuri = new StringBuilder(SettingsCache.Companion.getInstance().getString("backupPath", AppUtils.getExternalAppDir(context))).append("/Backup").toString();
        return new File(backupuri);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The five scripts run in this order, each in its own nested transaction. A file that
        // already has a version never reaches onCreate.
        executeScript(db, MelveVelProvider.readRawResource(R.raw.budget, context));
        executeScript(db, MelveVelProvider.readRawResource(R.raw.appbudget, context));
        executeScript(db, MelveVelProvider.readRawResource(R.raw.fk, context));
        executeScript(db, MelveVelProvider.readRawResource(R.raw.values, context));
        executeScript(db, MelveVelProvider.readRawResource(R.raw.valuesandroid, context));
        // The literal 47 is written here instead of a parameter, so it must stay equal to the
        // constructor's version.
        setBaseVersion(47, db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        Log.w("MelveVel", "Upgrading database from version "
                + oldVersion + " to " + newVersion);

        // The blocks are cumulative rather than else-if. For oldVersion 29, every block from "<=
        // 29" through "<= 46" runs. Thresholds 5–7, 11, 20 and 40 have no block of their own, so
        // oldVersion 20 starts at the csvcolumns block.
        if (oldVersion <= 2) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.upgrade21, context));
        }
        if (oldVersion <= 3) {
            // The same script runs twice, once with every literal "nameid" replaced by 1 and once
            // by 2.
            executeScript(db, MelveVelProvider.readRawResource(R.raw.saccount, context).replace("nameid", "1"));
            executeScript(db, MelveVelProvider.readRawResource(R.raw.saccount, context).replace("nameid", "2"));
        }
        if (oldVersion <= 4) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.upgrade45, context));
        }
        if (oldVersion <= 8) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.upgrade89, context));
        }
        if (oldVersion <= 9) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.upgrade910, context));
        }
        if (oldVersion <= 10) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.upgrade1011, context));
        }
        if (oldVersion <= 12) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.incomeexpen, context));
        }
        if (oldVersion <= 13) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.sync, context));
        }
        if (oldVersion <= 14) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.multicurrency, context));
        }
        if (oldVersion <= 15) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.pin, context));
        }
        if (oldVersion <= 16) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.passwd, context));
        }
        if (oldVersion <= 17) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.franchisee, context));
        }
        if (oldVersion <= 18) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.notification, context));
        }
        if (oldVersion <= 19) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.savings, context));
        }
        if (oldVersion <= 21) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.csvcolumns, context));
        }
        if (oldVersion <= 22) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.card0b, context));
        }
        if (oldVersion <= 23) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.updatetriggers, context));
            executeScript(db, MelveVelProvider.readRawResource(R.raw.plans, context));
        }
        if (oldVersion <= 24) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.dataunificaion, context));
            executeScript(db, MelveVelProvider.readRawResource(R.raw.fktrigger, context));
        }
        if (oldVersion <= 25) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.fkcascadetrigger, context));
        }
        if (oldVersion <= 26) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.indexes, context));
        }
        if (oldVersion <= 27) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.usermarks, context));
        }
        if (oldVersion <= 28) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.colorestorecolor, context));
        }
        if (oldVersion <= 29) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.reportstemplates, context));
        }
        // The backup happens before this block's scripts. backupMode 0 writes to the local folder,
        // 1 goes through Dropbox, and any other value skips the backup.
        if (oldVersion <= 30) {
            String oldbase = db.getPath();

            // Backup names follow fix_ plus day, month, two-digit year, an underscore, then hours,
            // minutes and seconds, ending in .bak.
            SimpleDateFormat df = new SimpleDateFormat("ddMMyy_HHmmss");

            long backupmode = SettingsCache.Companion.getInstance().getLong("backupMode", 0);
            if (backupmode == 0) {
                File backupdir = getBackupDir();
                boolean success = true;
                // If the folder cannot be created, or listFiles returns null, no local copy is
                // made and the upgrade continues.
                if (!backupdir.exists())
                    success = backupdir.mkdirs();
                if (success) {
                    File[] backups = backupdir.listFiles();
                    if (backups != null) {
                        // A local copy is made at most once per folder: any existing file with
                        // fix_ in its name suppresses it.
                        boolean bfix = false;
                        for (File backup : backups) {
                            if (backup.getName().contains("fix_"))
                                bfix = true;
                        }
                        if (!bfix && oldbase != null) {
                            if (backupdir.canWrite()) {
                                File backupfile = new File(backupdir.getAbsolutePath() + "/fix_" + df.format(new Date()) + ".bak");
                                try {
                                    AppUtils.copyFile(new File(oldbase), backupfile);

                                    ((HBApp) context.getApplicationContext()).setDBChanged(false);
                                    // After a successful copy, the list from
                                    // AppUtils.listBackupFiles is trimmed to backuplimit (default
                                    // "20") by deleting entries from its end. Each entry's _id is
                                    // used as the file path. For example, 23 entries with a limit
                                    // of 20 removes the last three.
                                    ArrayList<HashMap<String, Object>> filebackup = AppUtils.listBackupFiles(getBackupDir());
                                    int limit = 0;
                                    String value = SettingsCache.Companion.getInstance().getString("backuplimit", "20");
                                    try {
                                        limit = Integer.parseInt(value);
                                    } catch (NumberFormatException e) {
                                        // an invalid limit leaves the old backups in place
                                    }
                                    // A zero or negative limit, or an unparsable one left at 0 by
                                    // the catch, turns trimming off.
                                    if (limit > 0) {
                                        while (filebackup.size() > limit) {
                                            HashMap<String, Object> map = filebackup.get(filebackup.size() - 1);

                                            File filetodel = new File(
                                                    (String) map.get("_id"));
                                            filetodel.delete();
                                            // The entry leaves the list whether or not delete
                                            // succeeded, so the loop always ends after size minus
                                            // limit passes.
                                            filebackup.remove(map);
                                        }
                                    }
                                } catch (IOException e) {
                                    // A failed copy is only printed, and the upgrade goes on
                                    // without a backup.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else if (backupmode == 1) {
                com.dropbox.core.v2.DbxClientV2 dropboxClient = AppUtils.createDropboxClient(context);
                if (dropboxClient != null) {
                    // The database is copied to a uniquely named file in the cache folder.
                    // BudgetItemBinder gets that copy, the client and a /backup/fix_ path, and is
                    // started with execute without waiting here. A null client means no backup is
                    // made.
                    String uuidclouddb = context.getCacheDir().getAbsolutePath() + "/" + UUID.randomUUID().toString();
                    File file = new File(uuidclouddb);

                    try {
                        AppUtils.copyFile(new File(oldbase), file);
                        new BudgetItemBinder(context, dropboxClient, "/backup/fix_" + df.format(new Date()) + ".bak", file).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

            }

            executeScript(db, MelveVelProvider.readRawResource(R.raw.rubbishadd, context));

            executeScript(db, MelveVelProvider.readRawResource(R.raw.genfilteradd, context));
            // The qrtransactions script runs only when sqlite_master lists no table named
            // QRCodeTransaction, so an existing table and its rows are kept.
            Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='QRCodeTransaction'", null);
            if (c.moveToFirst()) {
                if (c.getInt(0) == 0) {
                    executeScript(db, MelveVelProvider.readRawResource(R.raw.qrtransactions, context));
                }
            }
            c.close();
        }

        if (oldVersion <= 31) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.reportstemplatesadd, context));
        }

        if (oldVersion <= 32) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.goaladd, context));
        }
        if (oldVersion <= 33) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.listsadd, context));
        }
        if (oldVersion <= 34) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.changes, context));
        }
        if (oldVersion <= 35) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.changesfix, context));
        }
        if (oldVersion <= 36) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.changeslogic, context));
        }
        if (oldVersion <= 37) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.view_changeslogic, context));
        }
        if (oldVersion <= 38) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.fingerprint, context));
        }
        if (oldVersion <= 39) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.afteredit, context));
        }
        if (oldVersion <= 41) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.scheduledpayments, context));
        }
        if (oldVersion <= 42) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.longtouch, context));
        }
        if (oldVersion <= 43) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.scheduled_rec, context));
        }
        if (oldVersion <= 44) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.widget_currency, context));
        }
        if (oldVersion <= 45) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.scheduledrec2_fix, context));
        }
        if (oldVersion <= 46) {
            executeScript(db, MelveVelProvider.readRawResource(R.raw.longpresslogic, context));
        }


        // Stores the newVersion passed by SQLiteOpenHelper, which is 47, after all blocks. A
        // script that throws stops before this line and the surrounding transaction is rolled
        // back.
        setBaseVersion(newVersion, db);
    }
}
