/*
 * Runs the sync screen's channels against real files: the SMB share under /tmp/hb-samba/share and
 * external storage. It also checks that without an SMB address the SMB channel leads to its
 * settings. Each test sets the app's premium flag so the menu opens the sync screen. The round
 * trip writes hbuh.sync, copies it as the PC's reply hbuh.sync.ok, and changes the phone's data.
 * Confirming must then bring the data back and remove the reply. accounts counts stored Accounts
 * rows through the provider to watch an account disappear and return.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.SyncActivity;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.midabex.newhomebuh.presentation.settings.smb.SmbSettingsFragment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J53: sync with the PC version over the SMB share (samba on loopback, started by .ci/samba.sh) and a local folder.
 * Sync is premium-only for this store code: unpaid, the menu leads to the premium screen (HomeScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The directory the SMB server shares, read straight from disk to see what sync wrote and to
     * place the reply.
     */
    private static final File SHARE = new File("/tmp/hb-samba/share");

    /**
     * Counts the rows with Deleted=0 for one account name, using the provider's rawQuery on the
     * Accounts table.
     */
    private static int accounts(String name) {
        MelveVelProvider provider = (MelveVelProvider) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(AccountsContract.contentUri).getLocalContentProvider();
        try (Cursor c = provider.rawQuery("select _id from Accounts where Deleted=0 and Account='" + name + "'")) {
            return c.getCount();
        }
    }

    @Test
    public void theDataGoesToTheShareAndComesBackFromThePcsReply() throws Exception {
        // Brings the app to a home screen with a user. A second home screen is then built here so
        // the test holds its controller and can pause and resume it later.
        ProgramStart.home();
        HBApp app = (HBApp) RuntimeEnvironment.getApplication();
        ActivityController<MelveVelActivity> homeScreen = Robolectric.buildActivity(MelveVelActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MelveVelActivity home = homeScreen.get();
        app._isPremium = true; // sync is premium-only for this store code
        SettingsCache settings = SettingsCache.Companion.getInstance();
        // Points the SMB channel at the share hb on loopback. Because anonymous access is off, the
        // login and password below are used.
        settings.putString("smb_address", "smb://127.0.0.1/hb");
        settings.putBoolean("smb_anonymous", false);
        settings.putString("smb_login", "hbtest");
        settings.putString("smb_password", "hbtest");
        // A Wallet account for the current user, so the sent data holds a row that the delete
        // below can remove.
        ContentValues account = new ContentValues();
        account.put("Name", home.getCurrentUser());
        account.put("Account", "Wallet");
        app.getContentResolver().insert(AccountsContract.contentUri, account);
        File sync = new File(SHARE, "hbuh.sync");
        File reply = new File(SHARE, "hbuh.sync.ok");
        // Removes any reply left from an earlier run, so OK cannot find one before this run's copy
        // is made.
        reply.delete();

        shadowOf(home).clickMenuItem(R.id.menu_sync);
        SyncActivity screen = ProgramStart.next(home, SyncActivity.class);
        screen.findViewById(R.id.syncSmb).performClick();
        // Sending is done once the file has content and the app's task list is empty.
        ProgramStart.waitUntil(() -> sync.length() > 0 && app.taskList.isEmpty());
        assertTrue(screen.findViewById(R.id.syncOk).isShown());

        // the PC answers with the data it was sent; meanwhile the phone's copy changed
        Files.copy(sync.toPath(), reply.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Wallet is deleted only after the copy, so the reply still holds it and the account can
        // only come back from the reply.
        app.getContentResolver().delete(AccountsContract.contentUri, "Account=?", new String[] {"Wallet"});
        assertEquals(0, accounts("Wallet"));
        screen.findViewById(R.id.syncOk).performClick();
        // Waits until the tasks have run and the progress dialog has given way to the result
        // dialog. That dialog's neutral button then confirms.
        ProgramStart.waitUntil(() -> app.taskList.isEmpty() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ProgramStart.idle();
        assertTrue(screen.isFinishing());
        // The flag only marks that a reload is due. The reload runs when the home screen resumes
        // below.
        assertTrue(app.isRestarting);
        homeScreen.pause().resume(); // back on the home screen the app restarts on the PC's data
        // A count of 1 shows Wallet came back from the reply.
        assertEquals(1, accounts("Wallet"));
        assertFalse(reply.exists());
    }

    @Test
    public void throughALocalFolderOkWaitsForThePcsReply() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        HBApp app = (HBApp) home.getApplication();
        app._isPremium = true;
        shadowOf(home).clickMenuItem(R.id.menu_sync);
        SyncActivity screen = ProgramStart.next(home, SyncActivity.class);
        screen.findViewById(R.id.syncLocal).performClick();
        // The local channel writes the file at the root of external storage.
        File sync = new File(Environment.getExternalStorageDirectory(), "hbuh.sync");
        assertTrue(sync.length() > 0);

        // OK before the PC wrote its reply: the screen says where to start and stays
        screen.findViewById(R.id.syncOk).performClick();
        // With no reply yet, the screen shows where to start on the PC and stays open.
        assertEquals(screen.getString(R.string.sync_where_to_start), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());

        // The reply is a copy of what was sent, as in the SMB test.
        Files.copy(sync.toPath(), new File(sync.getParentFile(), "hbuh.sync.ok").toPath());
        screen.findViewById(R.id.syncOk).performClick();
        assertEquals(screen.getString(R.string.syncre_dialog_message), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // With the reply in place, confirming shows the restart message and deletes the sent file.
        assertFalse(sync.exists());
    }

    @Test
    public void withoutAnSmbAddressTheSmbChannelLeadsToItsSettings() {
        MelveVelActivity home = ProgramStart.home();
        ((HBApp) home.getApplication())._isPremium = true;
        shadowOf(home).clickMenuItem(R.id.menu_sync);
        SyncActivity screen = ProgramStart.next(home, SyncActivity.class);
        // With no smb_address set, choosing SMB asks to open the settings. The positive button
        // opens SettingsActivity showing its SMB fragment.
        screen.findViewById(R.id.syncSmb).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sync_smb_need_settings), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsActivity settings = ProgramStart.next(screen, SettingsActivity.class);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof SmbSettingsFragment);
    }
}
