package com.midabex.melvevel;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import org.robolectric.Robolectric;

/** Test helper: the phone's SMS store (content://sms/inbox) holding the messages a test receives. */
public class SmsInbox extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers an empty inbox for this test and returns it. */
    static SmsInbox install() {
        return Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    /** A message from {@code address}, received at {@code date} (ms). */
    void receive(String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("date_sent", date);
        insert(Uri.parse("content://sms/inbox"), values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, date_sent INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // copied as the phone's resolver hands it across processes, whose cursor finds columns in any case
        try (Cursor c = db.query("inbox", projection, selection, args, null, null, order)) {
            MatrixCursor copy = new MatrixCursor(c.getColumnNames());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
                }
                copy.addRow(row);
            }
            return copy;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("inbox", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("inbox", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("inbox", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
