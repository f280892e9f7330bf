/*
 * Checks the provider's database through the content resolver and through calls made straight on
 * the provider. One test lowers the stored schema version, reconnects and then checks the
 * upgrade's results. One plants old sync-agent rows and runs the provider's cleaning. One sends
 * settings through the settings cache and reads them back from the settings table. The expected
 * counts assume the database each test starts with, such as no start-balance rows before the
 * upgrade.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.midabex.melvevel.provider.DatabaseHelper;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J56, J01: melvevel.db made and upgraded from the schema scripts; old sync agents purged; settings kept in it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    private final HBApp app = (HBApp) RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * The provider object is taken from the resolver's client, so tests can reach its helper and
     * call disconnectDatabase, connectDatabase and cleanOldSyncRecords directly.
     */
    private final MelveVelProvider provider =
            (MelveVelProvider) cr.acquireContentProviderClient(ProviderUris.AUTHORITY).getLocalContentProvider();

    /**
     * Returns the first matching value with " and more" added when several rows share the name, so
     * an equality check also fails on duplicates; null when no row matches.
     */
    private String setting(String name) {
        try (Cursor c = cr.query(SettingsAndroidContract.contentUri, new String[] {"SettingValue"}, "SettingName=?",
                new String[] {name}, null)) {
            return c.moveToFirst() ? c.getString(0) + (c.getCount() > 1 ? " and more" : "") : null;
        }
    }

    /**
     * Counts rows by querying only the _id column.
     */
    private int count(Uri uri) {
        try (Cursor c = cr.query(uri, new String[] {"_id"}, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void anOldDatabaseIsCopiedAsideThenUpgradedKeepingItsRows() {
        // The fresh database already reports 47, so the later check shows that the upgrade ends at
        // the same base version.
        assertEquals("47", setting("baseversion"));
        ContentValues user = new ContentValues();
        user.put("Name", "Ann");
        cr.insert(UsersContract.CONTENT_URI, user);
        ContentValues rub = new ContentValues();
        rub.put("NameCurrency", "RUB");
        cr.insert(CurrencyContract2.CONTENT_URI, rub);
        assertEquals(0, count(StartBalanceContract.contentUri));

        // Marking the open database as version 3 and then reconnecting makes the helper open it
        // again and upgrade it from version 3.
        provider.dbHelper.getWritableDatabase().setVersion(3);
        provider.disconnectDatabase();
        provider.connectDatabase(app);
        assertEquals("47", setting("baseversion"));
        // The user row inserted before the reconnect is still there afterwards.
        assertEquals(1, count(UsersContract.CONTENT_URI));
        // the version-3 step gave each account a start balance in the first currency
        assertEquals(2, count(StartBalanceContract.contentUri));
        // Exactly one file whose name starts with "fix_" must appear in the backup directory.
        File[] copies = new DatabaseHelper(app).getBackupDir().listFiles((dir, name) -> name.startsWith("fix_"));
        assertEquals(1, copies.length);
    }

    @Test
    public void cleaningSyncAgentsDropsThoseSilentFor60DaysButTheLatest() {
        // Both values are in seconds, the unit that LastSync is stored in.
        long now = System.currentTimeMillis() / 1000, day = 24 * 60 * 60;
        // Both agents have been silent for more than 60 days (70 and 80), yet the count below
        // shows that one of them stays.
        for (long lastSync : new long[] {now - 70 * day, now - 80 * day}) {
            ContentValues cv = new ContentValues();
            cv.put("LastSync", lastSync);
            cr.insert(SyncContract.CONTENT_URI, cv);
        }
        provider.cleanOldSyncRecords();
        assertEquals(1, count(SyncContract.CONTENT_URI));
        ContentValues future = new ContentValues();
        // A LastSync 1000 days in the future.
        future.put("LastSync", now + 1000 * day);
        cr.insert(SyncContract.CONTENT_URI, future);
        provider.cleanOldSyncRecords();
        try (Cursor c = cr.query(SyncContract.CONTENT_URI, new String[] {"LastSync"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The only row left has a LastSync no later than now, so no future date survives the
            // second cleaning.
            assertTrue(c.getLong(0) <= System.currentTimeMillis() / 1000);
        }
    }

    @Test
    public void settingsReachTheSettingsTableAndAreReadBackOnRefresh() {
        SettingsCache settings = app.settingsCache;
        settings.putString("backuplimit", "5");
        settings.putBoolean("deletewarning", false);
        // The puts are checked in the table only after this call has written the pending changes.
        settings.forceExecutePendingChanges();
        assertEquals("5", setting("backuplimit"));
        // The boolean is stored as the text "false".
        assertEquals("false", setting("deletewarning"));
        settings.putString("backuplimit", "7");
        settings.forceExecutePendingChanges();
        assertEquals("7", setting("backuplimit"));

        // a restored database brings its own values; the cache takes them on refresh
        ContentValues restored = new ContentValues();
        restored.put("SettingValue", "true");
        // Writes straight to the table, past the cache, the way a restored database would;
        // refresh() then brings the new value into the cache.
        cr.update(SettingsAndroidContract.contentUri, restored, "SettingName=?", new String[] {"deletewarning"});
        settings.refresh();
        assertTrue(settings.getBoolean("deletewarning", false));
    }
}
