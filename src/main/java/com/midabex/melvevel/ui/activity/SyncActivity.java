/*
 * Moves the app database between this device and a chosen medium (device storage, Dropbox, an SMB
 * share or Yandex Disk), then replaces the live database with a file that comes back. After a
 * click handler picks a mode, setupMode packs the database into a password-protected zip named
 * hbuh.sync and uploads it if the medium is remote. When the user presses OK, the code fetches
 * hbuh.sync.ok, and finishSync extracts it over the database. The integer syncUsing selects the
 * mode, and the syncFile/syncFileOK fields, with their cached path strings, carry progress between
 * steps and across activity recreation. Background work runs in inner AsyncTask classes registered
 * in the application's taskList, or through flow collectors on the Yandex repository; both report
 * back by changing these fields and calling setupMode or finishSync again.
 */
package com.midabex.melvevel.ui.activity;

import app.backup.CoroutineAction;
import app.backup.DeletedFile;
import backup.FileUploaded;
import app.backup.GotInfoFiles;
import app.backup.GotPathDownloadedBackup;
import backup.RequestError;
import backup.RequestFailed;
import app.backup.YandexDiskRepositoryImpl;

import compat.AppUtils;
import compat.NotificationBuilderSlots;

import app.textformat.AuthUrlProvider;
import app.textformat.FlowLauncher;

import app.ui.base.BaseDrawerActivity;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.material.appbar.AppBarLayout;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.ProgressListener;
import com.hierynomus.smbj.io.InputStreamByteChunkProvider;
import com.hierynomus.smbj.share.DiskShare;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.MediaScanListener;
import com.midabex.melvevel.R;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.newhomebuh.domain.repositories.YandexDiskManagerRepository;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.midabex.newhomebuh.presentation.yandexdisk.auth.AuthYandexActivity;
import com.yandex.disk.rest.json.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The upload and download tasks are inner classes, so they read and write this activity's sync
 * fields directly and reach the application object through SyncActivity.this; while the activity
 * is paused, their mContext field is null.
 */
@SuppressLint("NewApi")
public class SyncActivity extends Activity {

     /**
      * Retry budget for fetching hbuh.sync.ok; startDropboxSync and startYandexSync set it back to
      * 3, and each download path counts it down in its own way (see the retry checks below).
      */
     public int Dretry = 3;
     /**
      * Retry budget for uploading hbuh.sync; it is reset to 3 alongside Dretry, and the Dropbox
      * and Yandex upload paths decrement it on each failure.
      */
     public int Uretry = 3;

     /**
      * Bundle key under which _callbackMap is saved, so a result that arrives after recreation can
      * still be matched to its callback token.
      */
     private static final String RESULTCALLBACK_CONTENT = "resultcallback";
     /**
      * Maps the random request codes made by launchSubActivity to callback tokens such as
      * PrefsSubActivity; onActivityResult looks an entry up and removes it once an OK or CANCELED
      * result is handled.
      */
     @SuppressLint("UseSparseArrays")
     protected HashMap<Integer, Integer> _callbackMap = new HashMap<>();

    /**
     * Runs once when the class loads and sets the two availability flags by probing for platform
     * classes; Class.forName throws when a class is absent, and the catch turns that into false.
     */
    static
    {
        try
        {   Class.forName("android.app.backup.BackupAgentHelper");
            // We have API Level 8 ("Froyo")
            mApi8Available = true;
        }
        catch (Exception e)
        {
            Log.e("MelveVel", "Api level 8 unsupported");
            mApi8Available = false;
        }
        // Same probe pattern as above, using a class added in a later platform level.
        try
        {   Class.forName("android.provider.CalendarContract");
            // We have API Level 14
            mApi14Available = true;
        }
        catch (Exception e)
        {
            Log.e("MelveVel", "Api level 14 unsupported");
            mApi14Available = false;
        }
    }
     /**
      * Local file that holds the exported zip. In mode 0 it sits on device storage; in modes 1, 2
      * and 4 it is the cache copy recorded after a successful upload. finishSync refuses to run
      * while it is null.
      */
     File syncFile = null;
     /**
      * Local copy of the returned hbuh.sync.ok; finishSync extracts it into the database only when
      * it exists.
      */
     File syncFileOK = null;

    /**
     * Dropbox client, or null when no account is linked; it is recreated in onCreate, onResume and
     * resultOk, and every Dropbox path checks it before use.
     */
    private DbxClientV2 mApi = null;
    /**
     * Yandex Disk repository; onResume and request 555 call signOut on it and then replace it with
     * a fresh instance.
     */
    private YandexDiskManagerRepository yandexManager;

    /**
     * Selects how exported or restored files are announced to the media index:
     * MediaScannerConnection when true, an ACTION_MEDIA_MOUNTED broadcast when false.
     */
    public static Boolean mApi8Available;

    public static Boolean mApi14Available;

    /**
     * Callback token stored in _callbackMap for the settings screen; resultOk and resultCancel
     * switch on it.
     */
    public static final int PrefsSubActivity = 6;

    /**
     * Current mode: -1 shows the selector, 0 is device storage, 1 Dropbox, 2 SMB, 4 Yandex Disk;
     * setupMode branches on exactly these values.
     */
    private int syncUsing = -1;
    /**
     * The initial paddings and margins are captured once in applyWindowInsetsToViews, so each
     * insets pass adds the system bars to the original values instead of stacking onto the
     * previous pass.
     */
    private int initialScrollViewPaddingLeft;
    private int initialScrollViewPaddingRight;
    private int initialButtonCancelMarginBottom;
    private int initialButtonCancelMarginLeft;
    private int initialButtonCancelMarginRight;
    private int initialAppBarPaddingTop;

    /**
     * Bundle keys for the mode and the two cached paths; the File fields themselves are not saved,
     * so setupMode rebuilds them from these strings.
     */
    private static final String SMODE_CONTENT = "syncUsing";
    private  static final String CACHEFILE_CONTENT = "cacheSyncFile";
    private  static final String CACHEFILEOK_CONTENT = "cacheSyncFileOk";
    /**
     * Absolute paths of syncFile and syncFileOK as strings, so they survive onSaveInstanceState;
     * modes 1, 2 and 4 of setupMode turn them back into File objects.
     */
    private String cacheSyncFile = null;
    private String cacheSyncFileOk = null;

    /**
     * setupMode shows modeLayout (the medium buttons) for mode -1, and detailLayout with the OK
     * button for any active mode.
     */
    private LinearLayout modeLayout = null;
    private LinearLayout detailLayout = null;

    private Button sync_ok = null;
    private TextView sync_steps = null;
    private Button sync_dropbox = null;
    private Button syncYandexDisk;

    /**
     * Set when Dropbox is tapped without a linked client; onResume clicks the Dropbox button again
     * once a client exists, so the user continues without tapping twice.
     */
    private boolean isClickDropbox = false;

    /**
     * Negative-button handler that leaves the dialog to close by itself.
     */
    static void onNoOpDialogClick(DialogInterface dialog, int id)
    {    // Do nothing
    }

    /** The sync buttons' handlers as the shared click routers call them. */
    public static void onSyncOkClick(SyncActivity activity, View v) { activity.onSyncOkClick(v); }
    public static void startSmbSync(SyncActivity activity, View v) { activity.startSmbSync(v); }
    public static void onResetSyncClick(SyncActivity activity, View v) { activity.onResetSyncClick(v); }

    @Override
    public void onSaveInstanceState(Bundle outstate)
    {
        // Saves the mode, both cached paths and the pending callback map; onCreate reads them back
        // before the layout is built.
        outstate.putInt(SMODE_CONTENT, syncUsing);
        outstate.putString(CACHEFILE_CONTENT, cacheSyncFile);
        outstate.putString(CACHEFILEOK_CONTENT, cacheSyncFileOk);
        outstate.putSerializable(RESULTCALLBACK_CONTENT, _callbackMap);
        super.onSaveInstanceState(outstate);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Touches outside the decor view's hit rectangle act as a back press, which clicks the
        // cancel button; the event is still dispatched normally afterwards.
        Rect dialogBounds = new Rect();
        this.getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int) e.getX(), (int) e.getY())) {
            // dismiss
            onBackPressed();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void attachBaseContext(Context base){
        // Wraps the base context so resources resolve with the app's chosen locale before anything
        // is inflated.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the inflated views use it.
        if (((HBApp)this.getApplicationContext()).isBlackTheme())
            this.setTheme(R.style.MaterialThemeBlack);
         else this.setTheme(R.style.MaterialThemeWhite);

        super.onCreate(savedInstanceState);
        ((HBApp)this.getApplicationContext()).handleEvent(this.getClass().getSimpleName());
        // permitAll lets network calls run on the main thread; onResetSyncClick and the download
        // tasks' onPostExecute delete remote files there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The Dropbox client and the Yandex repository are built before the isFinishing check, so
        // both fields exist even when the activity closes at once.
        mApi = AppUtils.createDropboxClient(this);
        yandexManager = new YandexDiskRepositoryImpl(this);

        // When the application is marked as finishing, the activity closes without a transition
        // animation and skips building the UI.
        if (((HBApp)this.getApplication()).isFinishing) {
            this.overridePendingTransition(0,0);
            this.finish();
            return;
        }
        if (savedInstanceState != null) {
            // A restored Dropbox mode falls back to the selector when no Dropbox client can be
            // built now, for example after the account was unlinked.
            syncUsing =  savedInstanceState.getInt(SMODE_CONTENT);
            if (syncUsing==1 && mApi == null)
                syncUsing = -1;
            cacheSyncFile = savedInstanceState.getString(CACHEFILE_CONTENT);
            cacheSyncFileOk = savedInstanceState.getString(CACHEFILEOK_CONTENT);
            // The map comes from Serializable storage, so the cast is unchecked; the empty map
            // built at field initialisation stays in place when nothing was saved.
            @SuppressWarnings("unchecked")
            HashMap<Integer,Integer> savedmap = (HashMap<Integer, Integer>)savedInstanceState.getSerializable(RESULTCALLBACK_CONTENT);
            if(savedmap != null)
                _callbackMap =savedmap;
        }
        setContentView(R.layout.sync_selector);
        // Must follow setContentView, because it looks up the app bar, scroll view and cancel
        // button to install inset listeners.
        this.applyWindowInsetsToViews();
        modeLayout = (LinearLayout) this.findViewById(R.id.syncSelector);
        detailLayout = (LinearLayout) this.findViewById(R.id.syncDetails);
        sync_steps = (TextView) this.findViewById(R.id.sync_steps);
        BaseDrawerActivity.setToolbar((Toolbar) this.findViewById(R.id.sync_toolbar), getApplication());
        Button sync_local = (Button)this.findViewById(R.id.syncLocal);
        sync_ok = (Button)this.findViewById(R.id.syncOk);
        Button sync_dev = (Button)this.findViewById(R.id.syncSmb);
        syncYandexDisk = (Button)this.findViewById(R.id.syncYandexDisk);
        sync_dropbox = (Button)this.findViewById(R.id.syncDropbox);
        Button sync_cancel = (Button)this.findViewById(R.id.syncCancel);

        sync_ok.setOnClickListener(this::onSyncOkClick);

        sync_local.setOnClickListener(this::startLocalSync);

        syncYandexDisk.setOnClickListener(this::startYandexSync);

        sync_dropbox.setOnClickListener(this::startDropboxSync);

        sync_dev.setOnClickListener(this::startSmbSync);

        sync_cancel.setOnClickListener(this::onResetSyncClick);

        // Applies the current mode: -1 shows the selector, and a restored mode resumes its
        // pipeline (for example, a pending upload or a restore).
        setupMode();
    }

    /**
     * Starts repository sync and launches a collector on its download flow that handles failure
     * states. A CoroutineAction state returns to the selector, runs the caller's callback and
     * offers the Yandex sign-in screen. RequestFailed and RequestError only run the callback.
     * Callers use the callback for their failure handling: dismissing a progress dialog,
     * re-enabling the OK button or retrying an upload. Each call adds another collector in the
     * repository scope.
     */
    private void collectYandexStatus(Runnable onMkDirSuccess) {
        yandexManager.startSync();

        FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getDownloadFlow(), state -> {
            if (state instanceof CoroutineAction) {
                syncUsing = -1;
                // setupMode(-1) deletes any local sync files and clears the cached paths before
                // the dialog is shown.
                setupMode();
                onMkDirSuccess.run();
                Dialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.sync_yandex_failed)
                        .setPositiveButton(R.string.settings, this::onAuthDialogClick)
                        .setNegativeButton(R.string.btn_cancel, SyncActivity::onNoOpDialogClick)
                        .setCancelable(false)
                        .create();
                // The owner activity ties the dialog to this activity's window.
                dialog.setOwnerActivity(SyncActivity.this);
                dialog.show();
            }

            if (state instanceof RequestFailed) {
                onMkDirSuccess.run();
            }

            if (state instanceof RequestError) {
                onMkDirSuccess.run();
            }
            // The collector lambdas implement a Kotlin function type, so each one returns
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Clears local sync files, cached paths and both retry budgets, then deletes the two remote
     * sync files in the Keepsoft folder. The DeletedFile state on the sync flow moves the activity
     * into mode 4, whose setupMode branch exports and uploads the database.
     */
    private void startYandexSync(View v) {
        deleteSyncFileIfExist();
        cacheSyncFile = null;
        cacheSyncFileOk = null;
        Dretry = 3;
        Uretry = 3;

        // The remaining steps run only when isAuthorized() returns false.
        if (yandexManager.isAuthorized()) {
            return;
        }

        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getText(R.string.sync_yandex_start));
        progress.setCancelable(false);
        progress.show();

        syncYandexDisk.setEnabled(false);

        // Failure states go through collectYandexStatus, which dismisses the progress dialog and
        // re-enables the button; success is the DeletedFile state handled in the next collector.
        collectYandexStatus(() -> dismissYandexProgress(progress));

        FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getSyncFlow(), state -> {
            if (state instanceof DeletedFile) {
                progress.dismiss();
                syncUsing = 4;
                setupMode();
                syncYandexDisk.setEnabled(true);
            }
            return kotlin.Unit.INSTANCE;
        });

        // Remote paths are relative to the disk root and name both files in the Keepsoft folder,
        // so a fresh round does not see a stale hbuh.sync.ok.
        ArrayList<String> encodedPaths = new ArrayList<>();
        encodedPaths.add("Keepsoft/hbuh.sync");
        encodedPaths.add("Keepsoft/hbuh.sync.ok");
        yandexManager.deleteFiles(encodedPaths);
    }

    private void onConnectDialogClick(DialogInterface dialog, int which) {
        // Passes false to resetDropboxLink; the dialog that calls this handler then leaves the
        // activity, and onResume picks up a new link through isClickDropbox.
        AppUtils.resetDropboxLink(this, false);
    }

    /**
     * Without a client, shows a warning that leads to the link screen and sets isClickDropbox.
     * With a client, it deletes both remote sync files on a background thread and then switches to
     * mode 1, whose setupMode branch exports and uploads. A failed delete, such as for a file that
     * is not there, is printed and ignored.
     */
    private void startDropboxSync(View v) {
        deleteSyncFileIfExist();
        cacheSyncFile = null;
        cacheSyncFileOk = null;
        Dretry = 3;
        Uretry = 3;

        if (mApi == null) {
            isClickDropbox = true;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.sync_dropbox_connect_warning)
                    .setPositiveButton(R.string.settings, this::onConnectDialogClick)
                    .setNegativeButton(R.string.btn_cancel, null)
                    .show().setOwnerActivity(SyncActivity.this);
            return;
        }
        isClickDropbox = false;
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getText(R.string.sync_dropbox_start));
        progress.setCancelable(false);
        progress.show();
        sync_dropbox.setEnabled(false);
        // The deletes are network calls, so they run on a plain thread; the UI changes are posted
        // back with runOnUiThread, and any exception there is discarded.
        new Thread(() -> {
            try {
                mApi.files().deleteV2("/hbuh.sync");
            } catch (DbxException e1) {
                e1.printStackTrace();
            }
            try {
                mApi.files().deleteV2("/hbuh.sync.ok");
            } catch (DbxException e1) {
                e1.printStackTrace();
            }
            runOnUiThread(() -> {
                try {
                    progress.dismiss();
                    syncUsing = 1;
                    setupMode();
                    sync_dropbox.setEnabled(true);
                } catch (Exception e) {
                }
            });
        }).start();

    }

    /**
     * Failure callback for startYandexSync: closes the progress dialog and makes the Yandex button
     * usable again.
     */
    private void dismissYandexProgress(ProgressDialog progress) {
        progress.dismiss();
        syncYandexDisk.setEnabled(true);
    }

    /**
     * Deletes stale sync files in the storage root and then in the app's external files directory,
     * because setupMode mode 0 may pick either place, before entering mode 0.
     */
    private void startLocalSync(View v) {
        syncFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/hbuh.sync");
        syncFileOK = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/hbuh.sync.ok");
        deleteSyncFileIfExist();
        // getExternalFilesDir returns null when shared storage is not available; the second
        // cleanup is skipped in that case.
        if (getExternalFilesDir(null)!=null) {
            syncFile = new File(getExternalFilesDir(null).getAbsolutePath()+"/hbuh.sync");
            syncFileOK = new File(getExternalFilesDir(null).getAbsolutePath()+"/hbuh.sync.ok");
            deleteSyncFileIfExist();
        }
        syncUsing = 0;
        setupMode();
    }

    /**
     * Removes the local sync files, then the remote pair for the current mode: Dropbox paths in
     * mode 1, the two share paths in mode 2, the Keepsoft files in mode 4. Mode 0 and -1 touch
     * only local files. It then always asks the user, and the positive button closes the activity.
     * Back presses and outside touches route here too.
     */
    private void onResetSyncClick(View v) {
        deleteSyncFileIfExist();
        switch (syncUsing) {
            case 1:
                if (mApi != null) {
                    try {
                        mApi.files().deleteV2("/hbuh.sync");
                    } catch (DbxException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        mApi.files().deleteV2("/hbuh.sync.ok");
                    } catch (DbxException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 2:
                // getSmbConnection returns null when no share is configured; slot1 is used as the
                // DiskShare and slot3/slot4 as the two remote paths.
                NotificationBuilderSlots sconnect = AppUtils.getSmbConnection(this);
                if (sconnect != null) {
                    try {
                        if (((DiskShare) sconnect.slot1).fileExists((String) sconnect.slot4)) {
                            ((DiskShare) sconnect.slot1).rm((String) sconnect.slot4);
                        }
                        if (((DiskShare) sconnect.slot1).fileExists((String) sconnect.slot3)) {
                            ((DiskShare) sconnect.slot1).rm((String) sconnect.slot3);
                        }
                    } catch (SMBApiException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                // startSync runs before deleteFiles, the same order used in startYandexSync.
                yandexManager.startSync();
                ArrayList<String> encodedPaths = new ArrayList<>();
                encodedPaths.add("Keepsoft/hbuh.sync");
                encodedPaths.add("Keepsoft/hbuh.sync.ok");
                yandexManager.deleteFiles(encodedPaths);
                break;
        }

        new AlertDialog.Builder(this)
                .setMessage(R.string.sync_usb_where_reset)
                .setPositiveButton(R.string.settings, this::onFinishDialogClick)
                .setNegativeButton(R.string.btn_cancel, null)
                .show().setOwnerActivity(this);
    }

    /**
     * Opens the Yandex sign-in screen with request code 555; onActivityResult answers that code by
     * signing out and building a new repository.
     */
    private void onAuthDialogClick(DialogInterface dialog, int which) {
        Intent i = new Intent(this, AuthYandexActivity.class);
        i.putExtra("authUrl", AuthUrlProvider.getAuthUrl(this));
        startActivityForResult(i, 555);
    }

    void onFinishDialogClick(DialogInterface dialog, int which) {
        // Positive button of the reset dialog; ends the activity.
        this.finish();
    }

    /**
     * With a configured share, it removes both remote files and enters mode 2, whose setupMode
     * branch exports and uploads. If the share raises SMBApiException, the mode stays unchanged.
     * Without a share, it offers the settings screen through launchSubActivity with the
     * PrefsSubActivity token, and resultOk handles the return.
     */
    private void startSmbSync(View v) {
        deleteSyncFileIfExist();
        cacheSyncFile = null;
        cacheSyncFileOk = null;

        NotificationBuilderSlots sconnect = AppUtils.getSmbConnection(this);
        if (sconnect != null) {
            try {
                if (((DiskShare) sconnect.slot1).fileExists((String) sconnect.slot4)) {
                    ((DiskShare) sconnect.slot1).rm((String) sconnect.slot4);
                }
                if (((DiskShare) sconnect.slot1).fileExists((String) sconnect.slot3)) {
                    ((DiskShare) sconnect.slot1).rm((String) sconnect.slot3);
                }
                syncUsing = 2;
                setupMode();
            } catch (SMBApiException e) {
                e.printStackTrace();
            }
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.sync_smb_need_settings)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    Intent intent = new Intent(SyncActivity.this, SettingsActivity.class);
                    // Tells the settings screen it was opened from sync.
                    intent.putExtra(SettingsActivity.Companion.getFROM_SYNC(), true);
                    SyncActivity.this.launchSubActivity(null,PrefsSubActivity,null,null,intent);
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show().setOwnerActivity(SyncActivity.this);
    }

    /**
     * Confirms that the other side has answered. If syncFileOK already exists locally, it goes
     * straight to finishSync. Otherwise it fetches hbuh.sync.ok for the current mode: mode 0 only
     * tells the user where to start, modes 1 and 2 start a download task, and mode 4 lists the
     * Keepsoft folder and downloads the match. The OK button is disabled while fetching; task
     * completion or a Yandex callback enables it again.
     */
    private void onSyncOkClick(View v) {
        ((HBApp) this.getApplication()).isSyncPC = true;

        if (syncFileOK == null || !syncFileOK.exists()) {

            if (syncUsing == 0) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.sync_where_to_start)
                        .setNeutralButton(R.string.ok, null)
                        .show().setOwnerActivity(SyncActivity.this);
                return;
            } else if (syncUsing == 1) {

                sync_ok.setEnabled(false);
                // Scanning the shared taskList stops a second Dropbox download from starting while
                // one is still registered; when mApi is null, no task starts.
                Boolean running = false;
                for (AsyncTask<?, ?, ?> o:((HBApp) this.getApplication()).taskList) {
                    if (o instanceof DownloadSyncFile) {
                        running = true;
                    }
                }
                if (running == false && mApi != null) {
                    DownloadSyncFile task = new DownloadSyncFile(this, mApi);
                    task.execute();
                }
                return;
            } else if (syncUsing == 2) {
                sync_ok.setEnabled(false);
                Boolean running = false;
                for (AsyncTask<?, ?, ?> o:((HBApp) this.getApplication()).taskList) {
                    if (o instanceof DownloadSyncFileSMB) {
                        running = true;
                    }
                }
                if (running == false) {
                    DownloadSyncFileSMB task = new DownloadSyncFileSMB(this);
                    task.execute();
                }
                return;
            } else if (syncUsing == 4) {
                sync_ok.setEnabled(false);

                // Same isAuthorized() condition as startYandexSync; the Yandex fetch runs only
                // when it returns false.
                if (!yandexManager.isAuthorized()) {
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    // Stripping the slash gives the bare file name hbuh.sync.ok, which is also
                    // what the listing is compared against below.
                    progressDialog.setMessage("Downloading " + "/hbuh.sync.ok".replace("/", ""));
                    progressDialog.setMax(100);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    progressDialog.show();

                    // Set on the first listing that contains the file, so later GotInfoFiles
                    // events on the same flow do nothing and the download starts once.
                    AtomicBoolean isDownloaded = new AtomicBoolean(false);

                    // Any failure state from the repository enables the OK button again so the
                    // user can retry.
                    collectYandexStatus(() -> sync_ok.setEnabled(true));

                    // once the file is stored locally, the remote sync files are removed and the data restored
                    Runnable onDownloaded = () -> {
                        // The DeletedFile state comes after the remote pair is removed, and only
                        // then is the restore started.
                        FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getSyncFlow(), state -> {
                            if (state instanceof DeletedFile) {
                                progressDialog.dismiss();
                                finishSync();
                            }
                            return kotlin.Unit.INSTANCE;
                        });
                        ArrayList<String> encodedPaths = new ArrayList<>();
                        encodedPaths.add("Keepsoft/hbuh.sync");
                        encodedPaths.add("Keepsoft/hbuh.sync.ok");
                        yandexManager.deleteFiles(encodedPaths);
                    };

                    // tracks the download progress and the path of the downloaded file
                    Runnable onSyncComplete = () -> {
                        // Progress values from getUploadFlow drive this download dialog's bar from
                        // 0 to its maximum of 100.
                        FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getUploadFlow(), progressValue -> {
                            progressDialog.setProgress(progressValue);
                            return kotlin.Unit.INSTANCE;
                        });
                        FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getSyncFlow(), state -> {
                            if (state instanceof GotPathDownloadedBackup) {
                                File downloaded = ((GotPathDownloadedBackup) state).getBackup();
                                sync_ok.setEnabled(true);
                                // The downloaded path is cached so it survives recreation;
                                // syncFileOK must be set before onDownloaded leads to finishSync.
                                cacheSyncFileOk = downloaded.getPath();
                                syncFileOK = downloaded;
                                onDownloaded.run();
                            }
                            return kotlin.Unit.INSTANCE;
                        });
                    };

                    // Handles each folder listing. A match attaches the progress and path
                    // collectors before updateSyncItem starts the transfer. No match consumes one
                    // unit of Dretry and lists the folder again.
                    FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getSyncFlow(), state -> {
                        if (!isDownloaded.get() && state instanceof GotInfoFiles) {
                            List<Resource> files = ((GotInfoFiles) state).getFiles();

                            for (Resource file : files) {
                                String fileName = "/hbuh.sync.ok".replace("/", "");
                                if (file.getName().equals(fileName)) {
                                    isDownloaded.set(true);
                                    onSyncComplete.run();
                                    yandexManager.updateSyncItem(file.getSize(), file.getPath().getPath());
                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            // With Dretry at 3, two listings without the file ask again (3 to 2,
                            // then 2 to 1); the third makes it 0, so the code shows the
                            // cannot-read message and resets the budget to 3 for a later press.
                            if (--Dretry <= 0) {
                                sync_ok.setEnabled(true);
                                Dretry = 3;
                                progressDialog.dismiss();
                                new AlertDialog.Builder(this)
                                        .setMessage(R.string.sync_yandex_cannot_read)
                                        .setNeutralButton(R.string.ok, null)
                                        .show().setOwnerActivity(SyncActivity.this);
                            } else {
                                // Asks for the folder listing again with the same arguments as the
                                // first request below.
                                yandexManager.updateSyncStatus(100, "Keepsoft/");
                            }
                        }
                        return kotlin.Unit.INSTANCE;
                    });

                    // First listing request; its GotInfoFiles result reaches the collector above.
                    yandexManager.updateSyncStatus(100, "Keepsoft/");
                }
                return;
            }
        }
        // Reached when syncFileOK already exists, or for a mode value with no branch; finishSync
        // returns early if the file is missing.
        finishSync();
    }

    /**
     * Restores the database from syncFileOK. It needs both syncFileOK on disk and a non-null
     * syncFile, so a restore happens only in a session that recorded an export. On success, it
     * resets the app's database state, refreshes the media index, sets skipNextTrial, and shows a
     * non-cancelable dialog that ends the activity with isRestarting set. On an exception, the
     * activity closes.
     */
    public void finishSync() {
        if (syncFileOK == null || !syncFileOK.exists()) {
            return;
        }
        if (syncFile == null) {
            return;
        }
        final MelveVelProvider contentProvider = new MelveVelProvider();
        contentProvider.connectDatabase((Context) this.getApplicationContext());
        // endDatabaseSession returns the database file path, or null; with null, nothing is
        // restored.
        String dbname = contentProvider.endDatabaseSession();
        contentProvider.disconnectDatabase();
        File dbnamef = dbname!=null ? new File(dbname) : null;
        if (dbnamef != null) {
            // temp and old sit in the database's own directory, so the renames below stay on one
            // file system, where File.renameTo can succeed.
            File tempFile2 = new File(dbnamef.getParent()+"/temp");
            try {
                tempFile2.delete();
                // The restore replaces the live database in a fixed order. The session is ended
                // first, then the archive is extracted into "temp" beside the database file, and
                // only after a complete extraction is the old file moved aside and temp renamed
                // into its place. If extraction or the rename fails, the current database is left
                // as it was.
                if (AppUtils.extractZipFile(syncFileOK, tempFile2, "<sync-file-password>")) {
                    File oldFile = new File(dbnamef.getParent()+"/old");
                    if (dbnamef.renameTo(oldFile)) {
                        // If temp cannot take the database's name, the next line moves old back,
                        // so the original database returns to its path.
                        if (tempFile2.renameTo(dbnamef)) {
                            oldFile.delete();
                            // After a successful swap, the local sync pair is deleted; in the
                            // remote modes these are the cache copies.
                            deleteSyncFileIfExist();
                            Log.i("MelveVel", "restored from " + syncFileOK.getAbsolutePath() + " to " + dbname);
                            ((HBApp) this.getApplication()).resetDB();
                            // Uses the same split on mApi8Available as setupMode mode 0, aimed at
                            // the folder that held the returned file.
                            if (!mApi8Available) {
                                Intent res2 = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + syncFileOK.getParentFile().getAbsolutePath()));
                                SyncActivity.this.sendBroadcast(res2);
                            } else {
                                MediaScannerConnection.scanFile(this,
                                        new String[]{syncFileOK.getParentFile().getAbsolutePath()}, null, new MediaScanListener());
                            }

                            HBApp app = (HBApp) (this.getApplication());
                            app.setDBChanged(true);
                            // The provider is opened and closed once after setDBChanged, against
                            // the file that now sits at the database path.
                            MelveVelProvider cp = new MelveVelProvider();
                            cp.connectDatabase((Context) this.getApplicationContext());
                            cp.disconnectDatabase();
                            // commit writes the preference synchronously, so the flag is stored
                            // before the restart dialog appears.
                            SharedPreferences.Editor prefs_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            prefs_editor.putBoolean("skipNextTrial", true);
                            prefs_editor.commit();
                            new AlertDialog.Builder(this)
                                    .setMessage(R.string.syncre_dialog_message)
                                    .setCancelable(false)
                                    .setNeutralButton(R.string.ok, (dialog, which) -> {
                                        // isRestarting tells the application that this finish is
                                        // part of a restart after the restore.
                                        app.isRestarting = true;
                                        SyncActivity.this.finish();
                                    })
                                    .show()
                                    .setOwnerActivity(SyncActivity.this);
                        } else oldFile.renameTo(dbnamef);
                    }
                }
                // Runs on every path that does not throw; after a successful swap temp no longer
                // exists, and after a failed extraction it removes the partial file.
                tempFile2.delete();
            } catch (Exception e) {
                // Any exception during the swap closes the activity instead of leaving it in
                // detail mode.
                e.printStackTrace();
                this.finish();
                return;
            }
        }
    }

    /**
     * Builds an intent for subActivityClass unless one is passed, applies an optional action and
     * data, and starts it with a random request code. The code is then mapped to callbackToken, so
     * onActivityResult can route the result.
     */
    private void launchSubActivity(Class<?> subActivityClass, Integer callbackToken, String action, Uri data, Intent intent) {
        if (intent == null) {
            intent = new Intent(this, subActivityClass);
        }
        if (action != null) {
            intent.setAction(action);
        }
        if (data != null) {
            intent.setData(data);
        }
        // random request code that maps the result back to its callback token
        int correlationId = new Random().nextInt();
        if (correlationId < 0) {
            correlationId *= -1;
        }
        _callbackMap.put(correlationId, callbackToken);
        startActivityForResult(intent, correlationId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // 555 is the Yandex sign-in request; the old repository is signed out and a fresh one is
        // built, so it reads the new authorization.
        if (requestCode == 555) {
            yandexManager.signOut();
            yandexManager = new YandexDiskRepositoryImpl(this);
        }
        try
        {    Integer callbackCode = _callbackMap.get(requestCode);
            switch (resultCode)
            {    case Activity.RESULT_OK:
                resultOk(resultIntent, callbackCode);
                _callbackMap.remove(requestCode);
                break;
                case Activity.RESULT_CANCELED:
                    resultCancel(resultIntent, callbackCode);
                    _callbackMap.remove(requestCode);
                    break;
                // For result codes other than OK and CANCELED, the entry stays in _callbackMap.
                default:
                    Log.e("MelveVel", "Couldn't find callback handler for correlationId");
                    break;
            }
        }
        catch (Exception ex)
        {
            Log.e("MelveVel", "Problem processing result from sub-activity", ex);
        }
    }

    /**
     * An implementation of onActivityResult for the OK condition.
     * It performs the specific action (method call) for the
     * supplied callbackToken parameter.
     * */
    public void resultOk(Intent resultIntent, Integer callbackToken) {
        // For the settings token, it rebuilds the Dropbox client because the link may have
        // changed, and ends the activity with isRestarting when settings report changes. It
        // returns to the selector if Dropbox mode has lost its client. resultCancel forwards here,
        // so cancelling settings gets the same handling.
        switch (callbackToken) {
            case PrefsSubActivity:
                mApi = AppUtils.createDropboxClient(this);
                if (resultIntent != null) {
                    if (resultIntent.getBooleanExtra(SettingsActivity.Companion.getCCHANGES_CONTENT(), false)) {
                        ((HBApp) this.getApplication()).isRestarting = true;
                        this.finish();
                    }
                }
                if (syncUsing==1 && mApi == null) {
                    syncUsing = -1;
                    setupMode();
                }
                break;
        }
    }

    /**
     * An implementation of onActivityResult for the CANCEL condition.
     * It performs the specific action (method call) for the
     * supplied callbackToken parameter.
     * */
    public void resultCancel(Intent resultIntent, Integer callbackToken)
    {    switch (callbackToken)
    {    case PrefsSubActivity:
        this.resultOk(resultIntent,PrefsSubActivity);
        break;
    }
    }

    /**
     * Deletes only the local files; File.delete returns false when a file is absent, so
     * null-checked fields are safe to pass at any stage.
     */
    private void deleteSyncFileIfExist() {
        if (syncFile != null) {
            syncFile.delete();
        }
        if (syncFileOK != null) {
            syncFileOK.delete();
        }
    }

    /**
     * Keeps the display awake while a mode is active; setupMode and onResume pass true for any
     * mode other than -1, and onPause passes false. true ORs FLAG_KEEP_SCREEN_ON into the window
     * flags, and setAttributes applies the change.
     */
    private void keepScreen(Boolean keep) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (keep) {
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        } else {
            params.flags ^= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        this.getWindow().setAttributes(params);
    }

    /**
     * Central state machine: it shows the selector or the detail view for syncUsing and advances
     * that mode's pipeline. If no export exists yet, it creates one and, for remote modes, uploads
     * it; if the returned file is already present, it calls finishSync. Upload results and
     * failures call it again after changing syncUsing, so it can re-enter itself.
     */
    private void setupMode() {
        if (syncUsing != -1) {
            keepScreen(true);
        }
        // Returning to the selector also discards every local sync file and cached path, so the
        // next mode starts with no stale state.
        if (syncUsing == -1) {
            modeLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            sync_ok.setVisibility(View.GONE);
            deleteSyncFileIfExist();
            cacheSyncFile = null;
            cacheSyncFileOk = null;
            syncFile = null;
            syncFileOK = null;
        } else if (syncUsing == 0) {
            modeLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            sync_ok.setVisibility(View.VISIBLE);
            // Probes for a writable folder: first the storage root, then the app's external files
            // directory, then the file system root. A place counts only if a test file can be
            // created there and deleted again. For example, if the root refuses the file, the app
            // directory is tried next.
            syncFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/hbuh.sync.test");
            try {
                syncFile.createNewFile();
            } catch (IOException e) {
            }
            if (!(syncFile.exists() && syncFile.delete())) {
                if (getExternalFilesDir(null)!=null) {
                    syncFile = new File(getExternalFilesDir(null).getAbsolutePath()+"/hbuh.sync.test");
                    try {
                        syncFile.createNewFile();
                    } catch (IOException e) {
                    }
                }
                if (!(syncFile.exists() && syncFile.delete())) {
                    syncFile = new File("/hbuh.sync.test");
                }
            }
            syncFile.delete();
            // Both sync names are derived from the folder the probe settled on.
            syncFile = new File(syncFile.getParentFile().getAbsolutePath()+"/hbuh.sync");
            syncFileOK = new File(syncFile.getParentFile().getAbsolutePath()+"/hbuh.sync.ok");
            sync_steps.setText(R.string.sync_usb_details);
            // An existing hbuh.sync means the export is already there, so it is not rebuilt;
            // otherwise the folder must be writable, or the mode falls back to the selector with a
            // message.
            if (!syncFile.exists()) {
                if (!syncFile.getParentFile().canWrite()) {
                    syncUsing = -1;
                    setupMode();
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.sync_local_not_found)
                            .setNeutralButton(R.string.ok, null)
                            .show().setOwnerActivity(this);
                    return;
                }
                // The database session is ended to obtain the file path, and that file is zipped
                // straight into hbuh.sync.
                final MelveVelProvider contentProvider = new MelveVelProvider();
                contentProvider.connectDatabase((Context) this.getApplicationContext());
                String dbname = contentProvider.endDatabaseSession();
                contentProvider.disconnectDatabase();
                Log.w("MelveVel", "Begin sync database "+dbname);
                try {
                    File srcFile = new File(dbname);
                    AppUtils.createZipFile(srcFile, syncFile, "<sync-file-password>");
                    // Announces the new file so it appears in the media index and is visible from
                    // outside the app.
                    if (mApi8Available) {
                        MediaScannerConnection.scanFile(this,
                                new String[]{syncFile.getAbsolutePath()}, null, new MediaScanListener());
                    } else {
                        Intent res = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + syncFile.getParentFile().getAbsolutePath()));
                        this.sendBroadcast(res);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    syncUsing = -1;
                    setupMode();
                    return;
                }
            }
            // If hbuh.sync.ok is already beside the export, the restore runs right away.
            if (syncFileOK.exists()) {
                this.finishSync();
            }
        } else if (syncUsing == 1) {
            modeLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            sync_ok.setVisibility(View.VISIBLE);
            sync_steps.setText(R.string.sync_dropbox_details);

            if (cacheSyncFile != null) {
                syncFile = new File(cacheSyncFile);
            }
            if (cacheSyncFileOk != null) {
                syncFileOK = new File(cacheSyncFileOk);
            }

            Boolean running = false;
            for (AsyncTask<?, ?, ?> o:((HBApp) this.getApplication()).taskList) {
                if (o instanceof UploadSyncFile) {
                    running = true;
                }
            }
            if (syncFile != null && syncFile.exists()) {
                if (syncFileOK != null && syncFileOK.exists()) {
                    this.finishSync();
                }
            } else if (running == false) {
                if (syncFileOK != null) {
                    syncFileOK.delete();
                }
                syncFileOK = null;
                cacheSyncFileOk = null;
                cacheSyncFile = null;
                syncFile = null;
                // A random UUID file name keeps each export separate in the cache directory.
                File cacheFile = new File(this.getCacheDir().getAbsolutePath()+"/"+UUID.randomUUID().toString());
                final MelveVelProvider contentProvider = new MelveVelProvider();
                contentProvider.connectDatabase((Context) this.getApplicationContext());
                String dbname = contentProvider.endDatabaseSession();
                contentProvider.disconnectDatabase();
                Log.w("MelveVel", "Begin sync database "+dbname);
                try {
                    File srcFile = new File(dbname);
                    AppUtils.createZipFile(srcFile, cacheFile, "<sync-file-password>");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    syncUsing = -1;
                    setupMode();
                    return;
                }
                UploadSyncFile task = new UploadSyncFile(this, mApi, cacheFile);
                task.execute();
                return;
            }

        } else if (syncUsing == 2) {
            modeLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            sync_ok.setVisibility(View.VISIBLE);
            sync_steps.setText(R.string.sync_smb_details);

            if (cacheSyncFile != null) {
                syncFile = new File(cacheSyncFile);
            }
            if (cacheSyncFileOk != null) {
                syncFileOK = new File(cacheSyncFileOk);
            }

            Boolean running = false;
            for (AsyncTask<?, ?, ?> o:((HBApp) this.getApplication()).taskList) {
                if (o instanceof UploadSyncFileSMB) {
                    running = true;
                }
            }
            // A local export recorded from a finished upload means only the returned file is
            // awaited here.
            if (syncFile != null && syncFile.exists()) {
                if (syncFileOK != null && syncFileOK.exists()) {
                    this.finishSync();
                }
            } else if (running == false) {
                if (syncFileOK != null) {
                    syncFileOK.delete();
                }
                syncFileOK = null;
                cacheSyncFileOk = null;
                cacheSyncFile = null;
                syncFile = null;
                // Export to a fresh cache file before the share upload starts.
                File cacheFile = new File(this.getCacheDir().getAbsolutePath()+"/"+UUID.randomUUID().toString());
                final MelveVelProvider contentProvider = new MelveVelProvider();
                contentProvider.connectDatabase((Context) this.getApplicationContext());
                String dbname = contentProvider.endDatabaseSession();
                contentProvider.disconnectDatabase();
                Log.w("MelveVel", "Begin sync database "+dbname);
                try {
                    File srcFile = new File(dbname);
                    AppUtils.createZipFile(srcFile, cacheFile, "<sync-file-password>");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    syncUsing = -1;
                    setupMode();
                    return;
                }
                (new UploadSyncFileSMB(this, cacheFile)).execute();
                return;
            }

        } else if (syncUsing == 4) {
            modeLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            sync_ok.setVisibility(View.VISIBLE);
            sync_steps.setText(R.string.sync_yandex_details);

            if (cacheSyncFile != null) {
                syncFile = new File(cacheSyncFile);
            }
            if (cacheSyncFileOk != null) {
                syncFileOK = new File(cacheSyncFileOk);
            }

            if (!yandexManager.isAuthorized()) {
                if (syncFile == null || !syncFile.exists()) {
                    if (syncFileOK != null) {
                        syncFileOK.delete();
                    }
                    syncFileOK = null;
                    cacheSyncFileOk = null;
                    cacheSyncFile = null;
                    syncFile = null;
                    String cacheFileName = UUID.randomUUID().toString();
                    File cacheFile = new File(this.getCacheDir().getAbsolutePath() + "/" + cacheFileName);
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    final MelveVelProvider contentProvider = new MelveVelProvider();
                    contentProvider.connectDatabase((Context) this.getApplicationContext());
                    String dbname = contentProvider.endDatabaseSession();
                    contentProvider.disconnectDatabase();
                    Log.w("MelveVel", "Begin sync database " + dbname);
                    try {
                        File srcFile = new File(dbname);
                        AppUtils.createZipFile(srcFile, cacheFile, "<sync-file-password>");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        syncUsing = -1;
                        setupMode();
                        return;
                    }
                    final ProgressDialog progress = new ProgressDialog(this);
                    progress.setMax(100);
                    progress.setMessage("Uploading " + "/hbuh.sync".replace("/", ""));
                    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progress.setProgress(0);
                    // The dialog's cancel button signs out of the repository.
                    progress.setButton(getText(R.string.cancel), (dialog, which) -> yandexManager.signOut());
                    progress.show();

                    // Failure callback for uploads: with Uretry at 3, the first failure (to 2) and
                    // second failure (to 1) upload again, and the third reaches 0, so the code
                    // shows a toast and returns to the selector.
                    collectYandexStatus(() -> {
                        if (--Uretry > 0) {
                            yandexManager.uploadFile(cacheFile, "Keepsoft/hbuh.sync");
                        } else {
                            showToast(getString(R.string.sync_yandex_file_not_uploaded));
                            progress.dismiss();
                            syncUsing = -1;
                            setupMode();
                        }
                    });

                    // The success state arrives on the download flow; recording the cache path
                    // lets later setupMode calls and recreation skip the export.
                    FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getDownloadFlow(), state -> {
                        if (state instanceof FileUploaded) {
                            syncFile = cacheFile;
                            cacheSyncFile = cacheFile.getAbsolutePath();
                            syncUsing = 4;
                            setupMode();
                            progress.dismiss();
                        }
                        return kotlin.Unit.INSTANCE;
                    });

                    FlowLauncher.launchCollect(yandexManager.getScope(), yandexManager.getUploadFlow(), progressValue -> {
                        progress.setProgress(progressValue);
                        return kotlin.Unit.INSTANCE;
                    });

                    // First upload attempt; retries come from the failure callback above.
                    yandexManager.uploadFile(cacheFile, "Keepsoft/hbuh.sync");
                    return;
                }
                if (syncFileOK != null && syncFileOK.exists()) {
                    this.finishSync();
                }
            }
        }
    }

    private void showToast(String msg) {
        // LENGTH_LONG so error text stays readable.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * AsyncTask to upload a file to Dropbox
     *
     * This task wrapped by ProgressDialog and does uploading in background.
     */
    public class UploadSyncFile extends AsyncTask<Void, Long, Boolean> {

        /**
         * The client passed in is reused when onPostExecute starts a retry.
         */
        private DbxClientV2 mApi;
        private String mPath;
        /**
         * Public so onPause can null it and onResume can set it back; while it is null,
         * onPostExecute skips all activity updates and deletes the cache file.
         */
        public SyncActivity mContext;

        private final ProgressDialog mDialog1;

        private String mErrorMsg;
        /**
         * Length of the cache file at construction; used as the denominator for the progress
         * percentage.
         */
        private long mFileLen;
        private File mFile;

        /**
         * Registers the task in the application's taskList before showing its progress dialog;
         * setupMode checks that list to avoid a second upload, and onPause/onResume swap mContext
         * through it.
         */
        public UploadSyncFile(SyncActivity context, DbxClientV2 api, File cacheFile) {

            mContext = context;

            mFileLen = cacheFile.length();
            mApi = api;
            mPath = "/hbuh.sync";
            mFile = cacheFile;

            UploadSyncFile task = this;
            ((HBApp) SyncActivity.this.getApplication()).taskList.add(task);

            mDialog1 = new ProgressDialog(context);
            mDialog1.setMax(100);
            mDialog1.setMessage("Uploading " + mPath);
            mDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog1.setProgress(0);
            mDialog1.setButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmUpload(dialog, which);
                }

            });
            mDialog1.show();
        }

        private void confirmUpload(DialogInterface dialog, int which) {
        }

        /**
         * Streams the cache file to /hbuh.sync in OVERWRITE mode; a non-null result from
         * uploadAndFinish counts as success. Any exception gives false with a generic message that
         * onPostExecute shows.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            try (FileInputStream fis = new FileInputStream(mFile)) {

                // upload that overwrites the existing remote file
                DbxUserFilesRequests files = mApi.files();
                UploadBuilder uploader = files.uploadBuilder(mPath);
                uploader.withMode(WriteMode.OVERWRITE);
                if (uploader.uploadAndFinish(fis) != null) {
                    return true;
                }
            } catch (Exception e) {
                mErrorMsg = "Unknown error.  Try again.";
            }
            return false;
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            // Rounds to the nearest percent, for example 1023 of 2048 bytes gives 49.95 + 0.5 =
            // 50.45, cast to 50.
            int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
            mDialog1.setProgress(percent);
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // dismiss can throw if the window is already gone, so errors are ignored.
                mDialog1.dismiss();
            } catch (Exception e) {
            }
            ((HBApp) SyncActivity.this.getApplication()).taskList.remove(this);
            if (mContext != null) {
                if (result) {
                    mContext.syncFile = mFile;
                    mContext.cacheSyncFile = mContext.syncFile.getAbsolutePath();
                    mContext.syncUsing = 1;
                    mContext.setupMode();
                    return;
                } else {
                    showToast(mErrorMsg);
                    // Post-decrement check: starting from 3, failures leave 2, 1 and 0, each still
                    // retrying, so up to three retries follow the first attempt; the fourth
                    // failure gives -1 and ends in the selector.
                    mContext.Uretry--;
                    if (mContext.Uretry >= 0) {
                        (new UploadSyncFile(mContext, mApi, mFile)).execute();
                        return;
                    }
                    mContext.syncUsing = -1;
                    mContext.setupMode();
                }
            }
            // Reached on final failure or while paused; success and retries return earlier and
            // keep the cache file.
            mFile.delete();
        }

        private void showToast(String msg) {
            Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
            error.show();
        }
    }

    /**
     * Downloads /hbuh.sync.ok from Dropbox into a new cache file. On success, it deletes both
     * remote sync files and calls finishSync. A missing file shows a message without retrying;
     * other failures retry against Dretry.
     */
    public class DownloadSyncFile extends AsyncTask<Void, Long, Boolean> {

        private DbxClientV2 mApi;
        private String mPath;

        private final ProgressDialog mDialog1;

        private FileOutputStream mFos;

        /**
         * Set by the dialog's Cancel button on the UI thread and checked between the background
         * steps; closing mFos also makes a running download fail.
         */
        private boolean mCanceled;
        private Long mFileLen;
        private String mErrorMsg;
        private String cachePath = null;
        /**
         * Set only when the remote entry is missing or is not a file, so onPostExecute shows a
         * message instead of retrying.
         */
        private boolean notfound = false;
        private SyncActivity mContext;

        public DownloadSyncFile(SyncActivity context, DbxClientV2 api) {

            mContext = context;

            mApi = api;
            mPath = "/hbuh.sync.ok";

            DownloadSyncFile task = this;
            ((HBApp) SyncActivity.this.getApplication()).taskList.add(task);

            mDialog1 = new ProgressDialog(context);
            mDialog1.setMessage("Downloading " + mPath);
            mDialog1.setMax(100);
            mDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog1.setProgress(0);
            // The Cancel button also closes the output stream so a transfer in progress stops with
            // an error.
            mDialog1.setButton("Cancel", (dialog, which) -> {
                mCanceled = true;
                mErrorMsg = "Canceled";

                if (mFos != null) {
                    try {
                        mFos.close();
                    } catch (IOException e) {
                    }
                }
            });
            mDialog1.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (mCanceled) return false;
                Metadata existingEntry;
                try {
                    // getMetadata throws when the path does not exist, and a folder at that path
                    // is not a FileMetadata; both cases count as not found.
                    existingEntry = mApi.files().getMetadata(mPath);
                    if (!(existingEntry instanceof FileMetadata)) {
                        mErrorMsg = "File not found";
                        notfound = true;
                        return false;
                    }
                } catch (DbxException e) {
                    mErrorMsg = "File not found";
                    notfound = true;
                    return false;
                }

                if (mCanceled) return false;

                if (mContext == null) {
                    return false;
                }
                cachePath = mContext.getCacheDir().getAbsolutePath()+"/"+UUID.randomUUID().toString();
                mFos = new FileOutputStream(cachePath);

                // Downloads the exact revision seen in the metadata, so a newer upload made
                // meanwhile is not mixed in.
                mApi.files().download(((FileMetadata) existingEntry).getPathLower(), ((FileMetadata) existingEntry).getRev()).download(mFos);
                // A cancel that happens during the download still gives false even if the transfer
                // finished.
                return !mCanceled;

            } catch (DbxException e) {
                // Unknown error
                mErrorMsg = "Dropbox error.  Try again.";
            } catch (IOException e) {
                // Unknown error
                mErrorMsg = "Unknown error.  Try again.";
            }
            return false;
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
            mDialog1.setProgress(percent);
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                mDialog1.dismiss();
            } catch (Exception e) {
            }
            // The stream is closed before the file is handed to finishSync, so all bytes are
            // flushed.
            try {
                if (mFos != null) {
                    mFos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            File tempFile = null;
            if (cachePath != null)
                tempFile = new File(cachePath);
            ((HBApp) SyncActivity.this.getApplication()).taskList.remove(this);
            if (mContext != null) {
                mContext.sync_ok.setEnabled(true);
                // Records the downloaded copy as the returned file, removes the remote pair so the
                // next round starts clean, and restores; the return skips the cleanup at the end,
                // so the file stays for finishSync.
                if (result == true && tempFile != null) {
                    mContext.cacheSyncFileOk = cachePath;
                    mContext.syncFileOK = tempFile;

                    try {
                        mApi.files().deleteV2("/hbuh.sync");
                    } catch (DbxException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        mApi.files().deleteV2("/hbuh.sync.ok");
                    } catch (DbxException e1) {
                        e1.printStackTrace();
                    }
                    mContext.finishSync();
                    return;
                } else {
                    mContext.cacheSyncFileOk = null;
                    mContext.syncFileOK = null;
                    if (notfound) {
                        try {
                            new AlertDialog.Builder(SyncActivity.this)
                                    .setMessage(R.string.sync_yandex_cannot_read)
                                    .setNeutralButton(R.string.ok, null)
                                    .show().setOwnerActivity(SyncActivity.this);
                        } catch (Exception e) {
                        }
                    } else {
                        showToast(mErrorMsg);
                        // Pre-decrement check: with Dretry at 3, failures leave 2, 1 and 0, each
                        // starting a new task, so three retries follow; the next failure gives -1
                        // and stops.
                        if (--mContext.Dretry >= 0) {
                            if (mApi != null) {
                                (new DownloadSyncFile(mContext, mApi)).execute();
                            }
                        }
                    }
                }
            }
            // The cache copy is discarded on failure and while paused.
            if (tempFile != null) {
                tempFile.delete();
            }
        }

        private void showToast(String msg) {
            Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
            error.show();
        }
    }

    /**
     * Uploads the exported cache file to the configured SMB share; on success it records the file
     * and resumes mode 2, and any failure returns to the selector without retrying.
     */
    public class UploadSyncFileSMB extends AsyncTask<Void, Long, Boolean> {

        private String mPath;
        public SyncActivity mContext;

        private final ProgressDialog mDialog1;

        private boolean mCanceled;
        private long mFileLen;

        private String mErrorMsg;
        private File mFile;

        public UploadSyncFileSMB(SyncActivity context, File cacheFile) {

            mContext = context;

            mFileLen = cacheFile.length();
            mPath = "/hbuh.sync";
            mFile = cacheFile;

            UploadSyncFileSMB task = this;
            ((HBApp) SyncActivity.this.getApplication()).taskList.add(task);

            mDialog1 = new ProgressDialog(context);
            mDialog1.setMax(100);
            mDialog1.setMessage("Uploading " + mPath);
            mDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog1.setProgress(0);
            mDialog1.setButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCanceled = true;
                    mErrorMsg = "Canceled";
                }
            });
            mDialog1.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (mCanceled) return false;
                // A null connection means no share is configured.
                if (AppUtils.getSmbConnection(mContext) == null) {
                    mErrorMsg = "Bad SMB path";
                    return false;
                }

                // Opens the remote file with false, the value this class uses for uploads;
                // DownloadSyncFileSMB passes true.
                com.hierynomus.smbj.share.File sFile = AppUtils.openSmbShare(SyncActivity.this, false);
                mFileLen = mFile.length();

                if (mCanceled) return false;
                FileInputStream fis = new FileInputStream(mFile);
                try {
                    if (sFile!=null) {
                        try {
                            // Each progress callback reports bytes written; once cancelled, the
                            // remote file is closed so the write stops.
                            sFile.write(new InputStreamByteChunkProvider(fis), new ProgressListener() {
                                @Override
                                public void onProgressChanged(long l, long l1) {
                                    publishProgress(l);
                                    if (mCanceled) sFile.close();
                                }
                            });
                        } finally {
                            // The remote handle is closed whether the write finished or threw, and
                            // the local stream in the outer finally.
                            sFile.close();
                        }
                    }
                } finally {
                    fis.close();
                }
                if (mCanceled) return false;

                return true;
            } catch (FileNotFoundException e) {
                // Unknown error
                mErrorMsg = "Bad SMB path";
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Unknown error
                mErrorMsg = "Bad SMB path";
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // Unknown error
                mErrorMsg = "Bad SMB path";
            } catch (SMBApiException e) {
                mErrorMsg = "Bad SMB path";
                e.printStackTrace();
            } catch (IOException e) {
                mErrorMsg = "read/write error";
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            if (mDialog1!=null) {
                // Uses the length measured just before the write; for example 300 of 1200 bytes
                // gives 25.0 + 0.5 = 25.5, cast to 25.
                int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
                mDialog1.setProgress(percent);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                mDialog1.dismiss();
            } catch (Exception e) {
            }
            ((HBApp) SyncActivity.this.getApplication()).taskList.remove(this);
            if (mContext != null) {
                if (result == true) {
                    mContext.syncFile = mFile;
                    mContext.cacheSyncFile = mContext.syncFile.getAbsolutePath();
                    mContext.syncUsing = 2;
                    mContext.setupMode();
                    return;
                } else {
                    showToast(mErrorMsg);
                    mContext.syncUsing = -1;
                    mContext.setupMode();
                }
            }
            mFile.delete();
        }

        private void showToast(String msg) {
            Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
            error.show();
        }
    }

    /**
     * Downloads the returned file from the SMB share into a new cache file, then removes both
     * remote files and calls finishSync; errors other than a missing file retry against Dretry.
     */
    public class DownloadSyncFileSMB extends AsyncTask<Void, Long, Boolean> {

        private com.hierynomus.smbj.share.File sFileOk;

        private final ProgressDialog mDialog1;

        private FileOutputStream mFos;

        private boolean mCanceled;
        private Long mFileLen;
        private String mErrorMsg;
        private String cachePath = null;
        private boolean notfound = false;
        private SyncActivity mContext;

        public DownloadSyncFileSMB(SyncActivity context) {

            mContext = context;

            DownloadSyncFileSMB task = this;
            ((HBApp) SyncActivity.this.getApplication()).taskList.add(task);

            // The connection is used only to name the remote path in the dialog message.
            NotificationBuilderSlots sconnect = AppUtils.getSmbConnection(mContext);
            mDialog1 = new ProgressDialog(context);
            mDialog1.setMessage("Downloading " + ((sconnect != null) ? (String) sconnect.slot3 : "/hbuh.sync.ok"));
            mDialog1.setMax(100);
            mDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog1.setProgress(0);
            mDialog1.setButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCanceled = true;
                    mErrorMsg = "Canceled";

                    if (mFos != null) {
                        try {
                            mFos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            });
            mDialog1.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (mCanceled) return false;
                if (mContext == null) {
                    return false;
                }
                cachePath = mContext.getCacheDir().getAbsolutePath()+"/"+UUID.randomUUID().toString();

                if (AppUtils.getSmbConnection(mContext) == null) {
                    mErrorMsg = "Bad SMB path";
                    return false;
                }

                // A null handle means the returned file is not there yet, which onPostExecute
                // shows as a message instead of a retry.
                sFileOk = AppUtils.openSmbShare(SyncActivity.this, true);
                if (sFileOk == null) {
                    mErrorMsg = "File not found";
                    notfound = true;
                    return false;
                }
                if (mCanceled) return false;

                try {
                    mFos = new FileOutputStream(cachePath);
                } catch (FileNotFoundException e) {
                    mErrorMsg =  "Couldn't create a local file to store the image";
                    return false;
                }
                if (mCanceled) return false;

                try {
                    sFileOk.read(mFos, new ProgressListener() {
                        @Override
                        public void onProgressChanged(long l, long l1) {
                            // The total size comes from the callback's second argument, so the
                            // percentage can be computed before the first progress update.
                            mFileLen = l1;
                            publishProgress(l);
                            if (mCanceled) {
                                sFileOk.close();
                            }
                        }
                    });
                    // Closing here flushes the local copy before the remote handle is closed in
                    // the finally block.
                    mFos.close();
                } finally {
                    sFileOk.close();
                }

                if (mCanceled) return false;
                return true;

            } catch (SMBApiException e) {
                e.printStackTrace();
                // Unknown error
                mErrorMsg = "Bad SMB path";
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Unknown error
                mErrorMsg = "Bad SMB path";
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // Unknown error
                mErrorMsg = "Bad SMB path";
            } catch (IOException e) {
                e.printStackTrace();
                // Unknown error
                mErrorMsg = "read/write error";
            }
            return false;
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            // For example, 750 of 1000 bytes gives 75.0 + 0.5 = 75.5, cast to 75.
            int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
            mDialog1.setProgress(percent);
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                mDialog1.dismiss();
            } catch (Exception e) {
            }
            try {
                if (mFos != null) {
                    mFos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            File tempFile = null;
            if (cachePath != null)
                tempFile = new File(cachePath);
            ((HBApp) SyncActivity.this.getApplication()).taskList.remove(this);
            if (mContext != null) {
                mContext.sync_ok.setEnabled(true);
                if (result == true && tempFile != null) {
                    mContext.cacheSyncFileOk = cachePath;
                    mContext.syncFileOK = tempFile;

                    // Both remote files are removed separately, so a failure on one does not stop
                    // the other.
                    NotificationBuilderSlots sconnect = AppUtils.getSmbConnection(mContext);
                    if (sconnect != null) {
                        try {
                            if (((DiskShare) sconnect.slot1).fileExists((String) sconnect.slot3)) {
                                ((DiskShare) sconnect.slot1).rm((String) sconnect.slot3);
                            }
                        } catch (SMBApiException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (((DiskShare) sconnect.slot1).fileExists((String) sconnect.slot4)) {
                                ((DiskShare) sconnect.slot1).rm((String) sconnect.slot4);
                            }
                        } catch (SMBApiException e1) {
                            e1.printStackTrace();
                        }
                    }

                    mContext.finishSync();
                    return;
                } else {
                    mContext.cacheSyncFileOk = null;
                    mContext.syncFileOK = null;
                    if (notfound) {
                        try {
                            new AlertDialog.Builder(SyncActivity.this)
                                    .setMessage(R.string.sync_yandex_cannot_read)
                                    .setNeutralButton(R.string.ok, null)
                                    .show().setOwnerActivity(SyncActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(mErrorMsg);
                        // Same budget as Dropbox downloads: with Dretry at 3, three retries follow
                        // before it drops below zero.
                        if (--mContext.Dretry >= 0) {
                            (new DownloadSyncFileSMB(mContext)).execute();
                        }
                    }
                }
            }
            // The cache copy is deleted on failure and while paused; the success path returned
            // earlier and keeps it for finishSync.
            if (tempFile != null) {
                tempFile.delete();
            }
        }

        private void showToast(String msg) {
            Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
            error.show();
        }
    }

    /**
     * Adds the status bar height to the app bar's original top padding, so the toolbar sits below
     * the status bar without the padding growing on repeat passes.
     */
    private WindowInsetsCompat applyAppBarWindowInsets(View v, WindowInsetsCompat insets) {
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        v.setPadding(
                v.getPaddingLeft(),
                initialAppBarPaddingTop + statusBars.top,
                v.getPaddingRight(),
                v.getPaddingBottom()
        );
        return insets;
    }

    private WindowInsetsCompat applyButtonWindowInsets(View v, WindowInsetsCompat insets) {
        // Get edge-to-edge insets (in case the IME is hiding)
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Get keyboard insets
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());

        // Get whichever side is higher
        int insetBottom = Math.max(systemBars.bottom, ime.bottom);

        // Set layout margin
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // For example, an original margin of 16 px with a 48 px navigation bar and a 300 px
        // keyboard gives 16 + max(48, 300) = 316 px.
        mlp.bottomMargin = initialButtonCancelMarginBottom + insetBottom;
        mlp.leftMargin = initialButtonCancelMarginLeft + systemBars.left;
        mlp.rightMargin = initialButtonCancelMarginRight + systemBars.right;
        v.setLayoutParams(mlp);

        return insets;
    }

    /**
     * Records each view's original padding or margins before installing its inset listener,
     * because the listeners add insets to those stored values; views not found in the layout are
     * skipped.
     */
    private void applyWindowInsetsToViews() {
        View contentParent = findViewById(android.R.id.content);
        if (contentParent != null) {
            AppBarLayout toolbar = contentParent.findViewById(R.id.sync_appbar);
            ScrollView scrollView = contentParent.findViewById(R.id.scrollView);
            Button buttonCancel = contentParent.findViewById(R.id.syncCancel);

            if (toolbar != null) {
                this.initialAppBarPaddingTop = toolbar.getPaddingTop();
                ViewCompat.setOnApplyWindowInsetsListener(toolbar, this::applyAppBarWindowInsets);
            }

            if (scrollView != null) {
                this.initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
                this.initialScrollViewPaddingRight = scrollView.getPaddingRight();

                // Adds only the side system bars to the stored side paddings, keeping the current
                // top and bottom padding.
                ViewCompat.setOnApplyWindowInsetsListener(scrollView, (v, insets) -> {
                    // Get edge-to-edge insets
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Update padding for the ScrollView
                    v.setPadding(
                            initialScrollViewPaddingLeft + systemBars.left,
                            scrollView.getPaddingTop(),
                            initialScrollViewPaddingRight + systemBars.right,
                            scrollView.getPaddingBottom()
                    );
                    return insets;
                });
            }

            if (buttonCancel != null) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) buttonCancel.getLayoutParams();
                this.initialButtonCancelMarginBottom = mlp.bottomMargin;
                this.initialButtonCancelMarginLeft = mlp.leftMargin;
                this.initialButtonCancelMarginRight = mlp.rightMargin;

                ViewCompat.setOnApplyWindowInsetsListener(buttonCancel, this::applyButtonWindowInsets);
            }
        }
    }

    @Override
    public void onPause() {
        if (syncUsing != -1) {
            keepScreen(false);
        }
        super.onPause();
        for (AsyncTask<?, ?, ?> o:((HBApp) this.getApplication()).taskList) {
            if (o instanceof UploadSyncFile)
                ((UploadSyncFile)o).mContext = null;
            if (o instanceof DownloadSyncFile)
                ((DownloadSyncFile)o).mContext = null;
            if (o instanceof UploadSyncFileSMB)
                ((UploadSyncFileSMB)o).mContext = null;
            if (o instanceof DownloadSyncFileSMB)
                ((DownloadSyncFileSMB)o).mContext = null;
        }
        yandexManager.signOut();
    }

    @Override
    public void onResume() {
        if (syncUsing != -1) {
            keepScreen(true);
        }
        super.onResume();
        for (AsyncTask<?, ?, ?> o:((HBApp) this.getApplication()).taskList) {
            if (o instanceof UploadSyncFile)
                ((UploadSyncFile)o).mContext = this;
            if (o instanceof DownloadSyncFile)
                ((DownloadSyncFile)o).mContext = this;
            if (o instanceof UploadSyncFileSMB)
                ((UploadSyncFileSMB)o).mContext = this;
            if (o instanceof DownloadSyncFileSMB)
                ((DownloadSyncFileSMB)o).mContext = this;
        }
        AppUtils.migrateDropboxToken(this);
        mApi = AppUtils.createDropboxClient(this);
        // After returning from the link screen with a working client, the Dropbox button is
        // clicked again on the user's behalf.
        if (mApi != null && isClickDropbox)
            sync_dropbox.callOnClick();
        if (yandexManager != null)
            yandexManager.signOut();
        yandexManager = new YandexDiskRepositoryImpl(this);

        setupMode();
    }

    @Override
    public void onBackPressed() {
        Button sync_cancel = (Button)this.findViewById(R.id.syncCancel);
        sync_cancel.callOnClick();
    }

}
