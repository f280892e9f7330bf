/*
 * Robolectric tests drive the backup list, which is opened from the home screen's menu, through
 * making a local backup, restoring it after a change, deleting it, choosing where backups are
 * kept, trimming old files by the "backuplimit" setting, and copying in the background. The
 * helpers work together: accounts() reads the database through the provider, openBackups() returns
 * the list's fragment, and pickDialogButton() confirms the newest dialog. The tests share state
 * through the files in the backup folder and through SettingsCache. That is why one test deletes
 * its file and flushes the pending settings before it ends.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import app.melvevel.ui.BackupFragment;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import java.io.File;
import java.time.Duration;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.melvevel.ui.activity.BackupActivity;
import compat.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J52: a local backup is made from the backup list, restored over later changes, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Counts the rows in Accounts with Deleted=0 and this name, using the provider object reached
     * through its local client. The name is put into the SQL text as it stands, so callers pass
     * fixed names such as "Wallet".
     */
    private static int accounts(String name) {
        MelveVelProvider provider = (MelveVelProvider) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(AccountsContract.contentUri).getLocalContentProvider();
        // try-with-resources closes the cursor even when getCount throws.
        try (Cursor c = provider.rawQuery("select _id from Accounts where Deleted=0 and Account='" + name + "'")) {
            return c.getCount();
        }
    }

    /** The home screen's menu "backups": the backup list. */
    static BackupFragment openBackups(MelveVelActivity home) {
        // The shadow performs the menu click, and ProgramStart.next then hands back the
        // BaseListActivity that the click started, whose list fragment is the backup list.
        shadowOf(home).clickMenuItem(R.id.menu_backups);
        BaseListActivity screen = ProgramStart.next(home, BaseListActivity.class);
        return (BackupFragment) screen.baseListFragment;
    }

    /**
     * Confirms the newest dialog and lets the main looper run, so the work the click posted is
     * done before the next step.
     */
    private static void pickDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProgramStart.idle();
    }

    @Test
    public void backupIsMadeRestoredAndDeleted() {
        // A second home screen is built from the launch intent with a controller, so the test can
        // later pause and resume this exact instance.
        ProgramStart.home();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MelveVelActivity> homeScreen = Robolectric.buildActivity(MelveVelActivity.class, launch).setup();
        MelveVelActivity home = homeScreen.get();
        // The account is stored under the current user's name so that the backup holds a "Wallet"
        // row to bring back later.
        ContentValues account = new ContentValues();
        account.put("Name", home.getCurrentUser());
        account.put("Account", "Wallet");
        app.getContentResolver().insert(AccountsContract.contentUri, account);

        BackupFragment backups = openBackups(home);
        backups.getHeaderView().findViewById(R.id.create_backup).performClick();
        assertEquals(1, backups.backupFiles.size());
        // Each entry's "_id" holds the backup file's path; a length above zero shows the database
        // was written into it.
        File backup = new File((String) backups.backupFiles.get(0).get("_id"));
        assertTrue(backup.length() > 0);

        // a change after the backup, then restore: tap the backup, "restore", confirm
        app.getContentResolver().delete(AccountsContract.contentUri, "Account=?", new String[] {"Wallet"});
        // accounts() counts only rows with Deleted=0, so this checks the account is gone from what
        // the app shows.
        assertEquals(0, accounts("Wallet"));
        ListView list = backups.getListView();
        // populateItems lays out the rows so getChildAt can return them; the backup sits at
        // position 1, after the header that holds the create button.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The first click picks "restore" in the backup's dialog and the second confirms it, as
        // the comment above describes.
        pickDialogButton();
        pickDialogButton();
        assertTrue(backups.getActivity().isFinishing());
        // The home screen is cycled through pause and resume, as it would be when the finished
        // backup screen returns to it, and only then is Wallet counted again.
        homeScreen.pause().resume();
        assertEquals(1, accounts("Wallet"));

        // delete it through the row's context menu
        home = ProgramStart.next(home, MelveVelActivity.class);
        // The restore brought up a new home screen, so the list is opened again from that
        // instance.
        backups = openBackups(home);
        list = backups.getListView();
        shadowOf(list).populateItems();
        list.getChildAt(1).performLongClick();
        // The long press opens the row's menu as a dialog, and item 1 deletes the backup; both the
        // list entry and the file must be gone.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(0, backups.backupFiles.size());
        assertFalse(backup.exists());
    }

    @Test
    public void keepingBackupsOnTheDeviceWhenDropboxIsNotLinkedStaysSoOnTheNextVisit() {
        MelveVelActivity home = ProgramStart.home();
        BackupFragment backups = openBackups(home);
        // Position 1 of the mode spinner asks for Dropbox. With no account linked, the dialog's
        // message must be the "not connected" string, and its negative button keeps the backups on
        // the device.
        backups.modeSpinner.setSelection(1);
        ProgramStart.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dropbox_not_connected), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ProgramStart.idle();
        backups.getActivity().finish();

        // Reopening the list after finishing it shows the choice was kept: a backup made now still
        // lands as a local file.
        backups = openBackups(home);
        backups.getHeaderView().findViewById(R.id.create_backup).performClick();
        assertEquals(1, backups.backupFiles.size());
        // the folder and the settings' pending save outlive the test
        new File((String) backups.backupFiles.get(0).get("_id")).delete();
        // Writes the queued settings now, so they do not carry over into another test.
        SettingsCache.Companion.getInstance().forceExecutePendingChanges();
    }

    @Test
    public void connectingDropboxOpensItsSignIn() {
        MelveVelActivity home = ProgramStart.home();
        // Same choice as above, but the positive button is pressed, and the next activity started
        // must be Dropbox's AuthActivity.
        openBackups(home).modeSpinner.setSelection(1);
        ProgramStart.idle();
        pickDialogButton();
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.dropbox.core.android.AuthActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void theBackupLimitDropsTheOldestAndZeroKeepsAll() throws Exception {
        MelveVelActivity home = ProgramStart.home();
        BackupFragment backups = openBackups(home);
        // One day is 24 × 3600 × 1000 = 86,400,000 ms.
        long day = 24L * 3600 * 1000;
        for (int i = 1; i <= 3; i++) {
            // Makes 010124_120000.bak, 020124_120000.bak and 030124_120000.bak, aged 1, 2 and 3
            // days.
            File old = new File(backups.backupDir, "0" + i + "0124_120000.bak");
            old.createNewFile();
            old.setLastModified(System.currentTimeMillis() - i * day);
        }
        SettingsCache.Companion.getInstance().putString("backuplimit", "2");
        // With a limit of 2, the new backup plus three old files make four, so two must go. What
        // remains is the new file at index 0 and the newest old one, 010124, at index 1, which
        // also shows the list is sorted newest first.
        backups.getHeaderView().findViewById(R.id.create_backup).performClick();
        assertEquals(2, backups.backupFiles.size());
        assertEquals("010124_120000.bak", backups.backupFiles.get(1).get("filename"));

        // with 0 none is dropped, not even a very old one
        SettingsCache.Companion.getInstance().putString("backuplimit", "0");
        File oldest = new File(backups.backupDir, "050170_120000.bak");
        oldest.createNewFile();
        // A modified time of 0 is the epoch, far older than any other file, yet with limit 0 it
        // and 010124 both survive.
        oldest.setLastModified(0);
        backups.getHeaderView().findViewById(R.id.create_backup).performClick();
        assertTrue(oldest.exists());
        assertTrue(new File(backups.backupDir, "010124_120000.bak").exists());
    }

    @Test
    public void inTheBackgroundTheBackupScreenAndTheWorkerEachCopyTheChangedData() {
        MelveVelActivity home = ProgramStart.home();
        HBApp app = (HBApp) home.getApplication();
        // As the comment says, saving the start's settings marks a change, so the background
        // backup has something to copy.
        ProgramStart.saveSettings();   // the start's settings, saved a second later, mark a change too (not after the backup)
        // The backup folder is the "Backup" subfolder of the backupPath setting, or of the app's
        // external folder when that setting is unset.
        File dir = new File(SettingsCache.Companion.getInstance().getString("backupPath", AppUtils.getExternalAppDir(app)), "Backup");
        // a minute after the UI hid, the timer's task starts the backup screen (the scheduling: HousekeepingTest)
        new BackupTask(app).run();
        BackupActivity background = ProgramStart.next(home, BackupActivity.class);
        assertTrue(background.isFinishing());
        assertEquals(1, dir.listFiles().length);
        assertFalse(app.isDBChanged());

        // the user leaves the app after a change: every screen shown pauses and stops, and once the process lifecycle's
        // wait for another screen has passed, the process is in the background and the worker copies the database again
        app.setDBChanged(true);
        // The first copy is given the epoch as its time and a fixed name of its own, so the next
        // copy is a separate file and the folder can reach two files.
        new File(dir, dir.list()[0]).setLastModified(0);
        new File(dir, dir.list()[0]).renameTo(new File(dir, "010101_000000.bak"));
        // Every resumed activity is paused and then stopped, as when the user leaves, so the
        // process lifecycle sees the app go to the background.
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(shown);
        }
        // One second of main-looper time lets the process lifecycle's wait for another screen run
        // out, which hands the backup to the worker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProgramStart.waitUntil(() -> dir.listFiles().length == 2 && !app.isDBChanged()); // the copy is made, then the flag cleared
    }
}
