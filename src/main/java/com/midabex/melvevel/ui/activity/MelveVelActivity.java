/*
 * Runs the app's home screen: a grid of tiles, a quick-add floating menu and six bottom sheets,
 * plus the prompts for trials, reviews, updates, server messages and SMS recognition that appear
 * at start or on resume. Startup is split in two. onCreate sets the shared number formats and runs
 * the store-specific activation or run-count logic. onCreate2 prunes sync records, schedules the
 * planned-operation check and, when showAtStart is "0", inflates the home layout and wires its
 * clicks. The sheets share static BottomSheetBehavior fields, and whenever one expands or hides,
 * setFamGravity or changeFamGravity re-anchors the menu to it. SMS display modes reach
 * notification() through the injected view model. Background work runs in AsyncTask subclasses:
 * PlanEventsCheck turns due plans into event rows, CheckUpdate, LoadApkOrOpenBrowser and
 * onComplete download and install an APK, CheckAlert fetches a message, and PackDBTask vacuums the
 * database.
 */
package com.midabex.melvevel.ui.activity;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.midabex.melvevel.AccountTabsFragment;
import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.BudgetExpContract;
import com.midabex.melvevel.BudgetIncContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CreditorsContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.DebtorsContract;
import com.midabex.melvevel.ExpensesContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.IncomesContract;
import com.midabex.melvevel.MediaScanListener;
import com.midabex.melvevel.PlanExpensesContract;
import com.midabex.melvevel.PlanExpensesEventContract;
import com.midabex.melvevel.PlanIncomesContract;
import com.midabex.melvevel.PlanIncomesEventContract;
import com.midabex.melvevel.ProviderUris;
import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.SmsJournalContract;
import com.midabex.melvevel.UnitsContract;
import com.midabex.melvevel.UsersContract;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.provider.MelveVelProvider;
import app.sms2.DisplayMode;
import app.sms2.SmsViewModel;
import app.sms2.SmsTemplateSync;
import com.midabex.newhomebuh.domain.models.alert.AlertModel;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity;
import com.midabex.newhomebuh.utils.ExitActivity;

import compat.AppUtils;

import dialogs.ExitDialog;

import app.textformat.FlowLauncher;

import app.melvevel.ui.ListFilterFragment;
import app.melvevel.ui.PlanEventListFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import app.backup.MelveVelRepository;


import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener;
import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager;
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.review.RuStoreReviewManager;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.appupdate.model.InstallState;
import ru.rustore.sdk.review.model.ReviewInfo;




import app.support.ThemeUtils;



/**
 * Fields used here without a declaration, such as showAtStart, mDrawerLayout, navigationView,
 * isDrawerLocked, currentSelection and isExpenses, come from BaseNavigationActivity. The request
 * codes passed to launchSubActivity come back through resultOk and resultCancel at the end of the
 * class, so a new code needs a branch there or falls through to the base class.
 */
public class MelveVelActivity extends BaseNavigationActivity {
    /**
     * Hex strings compared by signedWithDebugKey with the first signing certificate's
     * toCharsString(). A match with either string counts as a debug-signed build.
     */
    static final String DEBUGKEY1 = "308201e53082014ea00302010202044fcde862300d06092a864886f70d01010505003037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f6964204465627567301e170d3132303630353131303731345a170d3432303532393131303731345a3037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f696420446562756730819f300d06092a864886f70d010101050003818d0030818902818100ca77251b783cfb2af4eb2101cf43785445b0e639bda0a60b48a4f82e6f812dee2160d5af58652dd253b40551b0ab2ed6dca2839ab42bd52d184d1fd225d1567e374416f06a8e1124a1f6c6b5504869d1f0b3da71f3b1b8e33684200715e51bdcb2b50c16fca1d8356ddee7a367ec074fee43ea37e6da6066a52164f4c0891a730203010001300d06092a864886f70d010105050003818100124fe78192fca4ab740352c0ff12a476e81ed0d743eba857654678e1b3d53d331c55e260f19b790f7b4a32eb71ae7cd166e6a865c81331ffbe72f14006563a9f6bb9b6877fc92b69f76ac339ddff8e9ac3f61d15cb3773baab066e40a96bed7ac49c1b1ae298b51e52190427004d778f57a91883fa27ff992dc1288f7bb396db";
    static final String DEBUGKEY2 = "308201e53082014ea00302010202044f32e2dc300d06092a864886f70d01010505003037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f6964204465627567301e170d3132303230383231303232305a170d3432303133313231303232305a3037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f696420446562756730819f300d06092a864886f70d010101050003818d00308189028181008ec936f640f742a30e5d8841566dcca50a583b7c6c28d2e8f78544e05403518e0d68a2b3f47db81eb72d8cac5a0eb7930b5c7d9a990bbebb81c078fdaa8c592f0b05aafdf964c5c483585f0df73477346ade598993c31f70fd749bce15b62ec86693d08df36ece1e336aafb8345d97d6570fbc8b6696defe63f3961fa28551cf0203010001300d06092a864886f70d0101050500038181008523b1aa4ffde613311a35190145b86e3edca95b385221581e872a0a39f3d19370b385fdac5b9f6201bfa207dbaa2d6b3892b038823bbd05d27ab1eb27d82560776244c8f6dc1894836c5905e3cad8a490bef19afced52b277c9a3c77c081910aad035f69fa596eff34f933262f8b2fd92d6d713a7437a7fcd2e5fd28ba3e7b6";
    public static final String HIDE_PREMIUM_FOOTER = "hide_premium_footer";
    /**
     * The behaviours are static so that the static hideBottomSheet and the nested receiver and
     * tasks can reach them. Each one is reassigned when its init method runs for a new activity
     * instance and stays null on layouts where the sheets do not exist, so every helper that
     * touches them checks for null first.
     */
    private static BottomSheetBehavior bottomSheetAdded;
    private static BottomSheetBehavior bottomSheetDropbox;
    static BottomSheetBehavior bottomSheetInstall;
    private static BottomSheetBehavior bottomSheetPremium;
    private static BottomSheetBehavior bottomSheetRecognize;
    private static BottomSheetBehavior bottomSheetUpdate;
    /**
     * Kept so onDestroy can cancel the alert fetch that the last onResume started.
     */
    private CheckAlert checkAlertTask;
    /**
     * Built in onCreate2 only for store code 7 while restoreDBFromLite is true. onResume shows it
     * whenever this field is non-null.
     */
    private AlertDialog customAlert;
    private FloatingActionMenu fam;
    private View famView;
    /**
     * These are the layout paddings recorded before any insets arrive. applyContentInsets adds the
     * current system-bar insets to these fixed values, so repeated inset dispatches do not pile
     * up.
     */
    private int initialMainContentPaddingLeft;
    private int initialMainContentPaddingRight;
    private int initialMainContentPaddingTop;
    /**
     * Created on first use by checkForAppUpdate. onPause unregisters its listener and the next
     * onResume registers a new one.
     */
    RuStoreAppUpdateManager appUpdateManager;
    private InstallStateUpdateListener installStateUpdateListener;
    /**
     * The fourth line of the update info file, stored by CheckUpdate.doInBackground and used by
     * LoadApkOrOpenBrowser to name the downloaded APK.
     */
    private String newBuildVersion;
    private ProgressBar progressBar;
    private ReviewInfo reviewInfo;
    private RuStoreReviewManager ruStoreReviewManager;
    /**
     * Created only in onCreate2, for store code 1 when the per-version flag is unset and the build
     * is not debug-signed. displayResult posts through it, so it needs that path to have run
     * first.
     */
    private Handler mHandler;
    /**
     * Selects the message and the positive button of dialog 10. Its value is copied into the
     * button listener when the dialog is built.
     */
    boolean bRetry = false;
    private final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private View bottomSheetAddedView;
    private View bottomSheetDropboxView;
    View bottomSheetInstallView;
    private View bottomSheetPremiumView;
    private View bottomSheetRecognizeView;
    private View bottomSheetUpdateView;
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Static, so every instance of this activity sees it. The dialog handlers in this class only
     * ever set it to true.
     */
    public static boolean isOpenDialog = false;
    private int originalFabMarginBottom = -1;
    private int originalFabMarginRight = -1;
    /**
     * The value -1 means the margin has not been recorded yet. applyFamInsets leaves that margin
     * untouched until applyWindowInsetsToViews has stored the layout value.
     */
    private int initialFamViewMarginBottom = -1;
    private int initialFamViewMarginRight = -1;
    private int initialFamViewMarginLeft = -1;
    /**
     * Set by onCreate2 when the first plan check is postponed. onWindowFocusChanged then starts
     * the check once the window gains focus and pin_unlocked is true, and clears the flag.
     */
    private boolean mShouldRunPlanEventsCheck = false;
    /**
     * Each sheet's original bottom padding, keyed by view id and recorded before insets arrive.
     * applyBottomSheetInsets adds the inset to this base value, and a sheet missing from the map
     * gets no inset padding at all.
     */
    private HashMap<Integer, Integer> initialBottomSheetPaddings = new HashMap<>();
    /**
     * Set to TRUE when a cancelled result 16 starts the income plan check. That task's
     * onPostExecute then calls forceReload, which sets it back to FALSE.
     */
    Boolean needReload = Boolean.FALSE;

    /**
     * Set from lastapkurl by the update button. It is read by LoadApkOrOpenBrowser and by
     * onActivityResult for request 200.
     */
    private Uri uriForUpdate;

    /**
     * Injected at the start of onCreate. initObserver collects its state into notification(),
     * checkSms starts its loading, and the sheet buttons toggle its filter or set its mode.
     */
    @Inject
    public SmsViewModel loadingSmsObserver;

    /**
     * loadTemplates calls checkTemplateUpdate when no template is cached. The completion callback
     * that initObserver installs then runs workSms.
     */
    @Inject
    public SmsTemplateSync smsRepository;

    /**
     * checkSms asks it whether any SMS rows exist, and the answer decides between startRefreshing
     * and startLoading.
     */
    @Inject
    public MelveVelRepository databaseRepository;

    // Installs the downloaded update once the download manager reports it as finished
    final BroadcastReceiver onComplete = new BroadcastReceiver() {
        // Called for every DOWNLOAD_COMPLETE broadcast once LoadApkOrOpenBrowser has registered
        // the receiver. It looks up the finished download by the id carried in the broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                Cursor query = ((DownloadManager) MelveVelActivity.this.getSystemService(Context.DOWNLOAD_SERVICE))
                        .query(new DownloadManager.Query().setFilterById(downloadId));
                if (query != null) {
                    try {
                        // Only a row reported as STATUS_SUCCESSFUL leads to an install. A failed
                        // or unknown download leaves the update sheet as it was.
                        if (query.moveToFirst()
                                && query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                == DownloadManager.STATUS_SUCCESSFUL) {
                            MelveVelActivity.this.getInstallButtonClickListener(
                                    query.getString(query.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                            .replace("file://", ""));
                            // The update sheet is not one of the sheets changeFamGravity inspects,
                            // so the menu anchor does not depend on the order of these two calls.
                            MelveVelActivity.this.changeFamGravity();
                            MelveVelActivity.hideBottomSheet(MelveVelActivity.bottomSheetUpdate);
                        }
                    } finally {
                        query.close();
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup or the install launch is printed and swallowed, so a
                // bad broadcast cannot crash the activity.
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces only the bottom padding and keeps the other three sides. A null view is ignored.
     */
    private void applyBottomInsetPadding(View view, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
    }

    /**
     * Anchors the menu to an expanded sheet; state 3 is BottomSheetBehavior.STATE_EXPANDED.
     * Recognize is checked first, then added, and each returns at once. Premium and dropbox are
     * both checked, so the dropbox anchor takes effect when both are expanded. When no sheet is
     * expanded, the anchor stays as it was.
     */
    final void changeFamGravity() {
        BottomSheetBehavior bottomSheetBehavior4 = bottomSheetRecognize;
        if (bottomSheetBehavior4 != null && bottomSheetBehavior4.getState() == 3) {
            setFamGravity(this.bottomSheetRecognizeView);
            return;
        }
        BottomSheetBehavior bottomSheetBehavior5 = bottomSheetAdded;
        if (bottomSheetBehavior5 != null && bottomSheetBehavior5.getState() == 3) {
            setFamGravity(this.bottomSheetAddedView);
            return;
        }
        BottomSheetBehavior bottomSheetBehavior6 = bottomSheetPremium;
        if (bottomSheetBehavior6 != null && bottomSheetBehavior6.getState() == 3) {
            setFamGravity(this.bottomSheetPremiumView);
        }
        BottomSheetBehavior bottomSheetBehavior7 = bottomSheetDropbox;
        if (bottomSheetBehavior7 != null && bottomSheetBehavior7.getState() == 3) {
            setFamGravity(this.bottomSheetDropboxView);
        }
    }

    /**
     * Called from each onResume. It creates the manager once, registers a fresh install-state
     * listener and requests update info; the answers arrive in onAppUpdateInfo or logUpdateError.
     */
    private void checkForAppUpdate() {
        if (this.appUpdateManager == null) {
            this.appUpdateManager = RuStoreAppUpdateManagerFactory.create(this);
        }
        // Kept in a field so onPause can unregister the same listener instance.
        InstallStateUpdateListener listener = this::onInstallStateChanged;
        this.installStateUpdateListener = listener;
        this.appUpdateManager.registerListener(listener);
        Task<AppUpdateInfo> updateTask = this.appUpdateManager.getAppUpdateInfo();
        updateTask.addOnSuccessListener(this::onAppUpdateInfo);
        updateTask.addOnFailureListener(MelveVelActivity::logUpdateError);
    }

    /**
     * Reached through workSms, which has already checked for a current user and READ_SMS access.
     * With parsing enabled, an empty SMS table calls startRefreshing and a non-empty one calls
     * startLoading; the resulting state reaches notification() through the collected flow. With
     * parsing disabled, both SMS sheets are hidden and the menu is re-anchored.
     */
    private void checkSms() {
        if (((HBApp) getApplication()).isParse()) {
            if (databaseRepository.hasNoSmsRecords()) {
                loadingSmsObserver.startRefreshing();
                return;
            }
            loadingSmsObserver.startLoading();
            return;
        }
        hideBottomSheet(bottomSheetRecognize);
        hideBottomSheet(bottomSheetAdded);
        changeFamGravity();
    }

    /**
     * The menu closes with animation, and only if it is open. It runs before each navigation so
     * the menu is closed when the user comes back.
     */
    private void closeFabMenu() {
        FloatingActionMenu floatingActionMenu = this.fam;
        if (floatingActionMenu != null && floatingActionMenu.isOpened()) {
            floatingActionMenu.close(true);
        }
    }

    /**
     * Copies the database file to hbk8_backupupdate.bak in the given folder after deleting every
     * file that listBackupFiles reports there. The folder must exist or be creatable and must list
     * as a directory, and the copy also needs a non-null path from endDatabaseSession and a
     * writable folder. An IOException is printed and the DB-changed flag is left as it was.
     */
    private void createBackupFile(File file) {
        // mkdirs runs only when the folder is missing. A null listFiles result means the path
        // cannot be listed as a directory, so nothing happens.
        if ((file.exists() || file.mkdirs()) && file.listFiles() != null) {
            MelveVelProvider melveVelProvider = new MelveVelProvider();
            melveVelProvider.connectDatabase(getApplicationContext());
            // A temporary provider is connected only to obtain the database file path, and it is
            // disconnected before the copy starts.
            String endDatabaseSession = melveVelProvider.endDatabaseSession();
            melveVelProvider.disconnectDatabase();
            if (endDatabaseSession != null && file.canWrite()) {
                File file2 = new File(file.getAbsolutePath() + "/hbk8_backupupdate.bak");
                try {
                    ArrayList listBackupFiles = AppUtils.listBackupFiles(file);
                    // Entries are taken from the end of the list and removed one by one until it
                    // is empty. Each entry's _id value is used as the path of the file to delete.
                    while (listBackupFiles.size() > 0) {
                        HashMap hashMap = (HashMap) listBackupFiles.get(listBackupFiles.size() - 1);
                        Object obj = hashMap.get("_id");
                        Objects.requireNonNull(obj);
                        new File(obj.toString()).delete();
                        listBackupFiles.remove(hashMap);
                    }
                    // The DB-changed flag is reset only after the copy succeeds, because an
                    // exception skips the next line.
                    AppUtils.copyFile(new File(endDatabaseSession), file2);
                    ((HBApp) getApplicationContext()).setDBChanged(Boolean.FALSE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Backs up the database before an update for every package except the one named here. It
     * returns true on every path, so onUpdateButtonClick always goes on to the download.
     */
    private boolean createBackupFileBeforeUpdate() {
        if (!getPackageName().equals("com.keepsoft.melvevel.keepsoft")) {
            if (Build.VERSION.SDK_INT >= 30) {
                // On API 30 and later the public Documents folder is written only with all-files
                // access. Without it no backup is made, but the method still returns true.
                if (Environment.isExternalStorageManager()) {
                    createBackupFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                            + "/HBK8_BackupSys"));
                    return true;
                }
            } else {
                // Before API 30 the backup goes under the backupPath preference, with the app's
                // external directory as the default.
                createBackupFile(new File(PreferenceManager.getDefaultSharedPreferences(this).getString("backupPath", AppUtils.getExternalAppDir(this))
                        + "/HBK8_BackupSys"));
            }
        }
        return true;
    }

    /**
     * The dialog work runs through mHandler on the thread that created it. That handler exists
     * only after onCreate2's store-code-1 branch.
     */
    private void displayResult(String str) {
        this.mHandler.post(() -> showResultDialogs(str));
    }

    /**
     * Setting isFinishing on the application makes any other instance of this activity finish as
     * soon as it resumes. onCreate sets it back to FALSE for the next start.
     */
    private void exit() {
        ((HBApp) getApplication()).isFinishing = Boolean.TRUE;
        finish();
    }

    /**
     * State 3 is STATE_EXPANDED. A null behaviour is ignored, because the sheets exist only on the
     * home layout.
     */
    final void expandedBottomSheet(BottomSheetBehavior bottomSheetBehavior) {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(3);
        }
    }

    /**
     * Starts the system installer for an APK at the given path. On API 24 and later, file URIs
     * cannot be passed to other apps, so a FileProvider content URI under <package>.provider is
     * sent with ACTION_INSTALL_PACKAGE and flag 1 (FLAG_GRANT_READ_URI_PERMISSION). Older versions
     * view the file URI with the APK MIME type and flag 67108864 (FLAG_ACTIVITY_CLEAR_TOP). A
     * failed start is only printed.
     */
    final void getInstallButtonClickListener(String path) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            intent.setData(uri);
            intent.setFlags(1);
        } else {
            Uri uri = Uri.fromFile(new File(path));
            intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(67108864);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the file name of the downloaded APK from a fixed prefix, the build number from the
     * update info and the .apk suffix; the joining itself is done by ThemeUtils.buildName.
     */
    private String getNameForApkFile(String str) {
        return ThemeUtils.buildName("melvevel8_", str, ".apk");
    }

    /**
     * State 5 is STATE_HIDDEN. The method is static so the receiver and the nested tasks can call
     * it without an activity reference.
     */
    static void hideBottomSheet(BottomSheetBehavior bottomSheetBehavior) {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(5);
        }
    }

    /**
     * Marks every journal row that still has IsShowSms 0 as shown, in one update call.
     */
    private void hideJournal() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("IsShowSms", Integer.valueOf(1));
        getContentResolver().update(SmsJournalContract.contentUri, contentValues, "IsShowSms = ?", new String[]{"0"});
    }

    /**
     * Binds the premium sheet's dismiss and open buttons and starts the sheet hidden. The callback
     * reacts to state 1 (STATE_DRAGGING) by anchoring the menu and expanding the sheet again, so a
     * drag snaps it back open; only the dismiss button hides it.
     */
    private void initBottomPremium() {
        bottomSheetPremium = BottomSheetBehavior.from(bottomSheetPremiumView = findViewById(2131297716));
        this.bottomSheetPremiumView.findViewById(2131297089).setOnClickListener(this::onPremiumSheetDismiss);
        this.bottomSheetPremiumView.findViewById(2131296553).setOnClickListener(this::onPremiumSheetClick);
        hideBottomSheet(bottomSheetPremium);
        bottomSheetPremium.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (i == 1) {
                    MelveVelActivity melveVelActivity = MelveVelActivity.this;
                    melveVelActivity.setFamGravity(melveVelActivity.bottomSheetPremiumView);
                    MelveVelActivity.this.expandedBottomSheet(MelveVelActivity.bottomSheetPremium);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float f) {
            }
        });
    }

    /**
     * The added sheet has one button that changes the SMS display mode. Like the premium sheet, a
     * drag re-expands it, and it starts hidden once the callback is attached.
     */
    private void initBottomSheetAdded() {
        bottomSheetAdded = BottomSheetBehavior.from(bottomSheetAddedView = findViewById(2131297715));
        ((TextView) this.bottomSheetAddedView.findViewById(2131297090)).setOnClickListener(this::onAddedSheetClick);
        bottomSheetAdded.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (i == 1) {
                    MelveVelActivity melveVelActivity = MelveVelActivity.this;
                    melveVelActivity.setFamGravity(melveVelActivity.bottomSheetAddedView);
                    MelveVelActivity.this.expandedBottomSheet(MelveVelActivity.bottomSheetAdded);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float f) {
            }
        });
        hideBottomSheet(bottomSheetAdded);
    }

    /**
     * This sheet has no drag callback, so it can be swiped away. Both of its buttons store
     * dropbox_remind_later before hiding it.
     */
    private void initBottomSheetDropbox() {
        bottomSheetDropbox = BottomSheetBehavior.from(bottomSheetDropboxView = findViewById(2131297717));
        this.bottomSheetDropboxView.findViewById(2131296895).setOnClickListener(this::onDropboxLaterClick);
        this.bottomSheetDropboxView.findViewById(2131296894).setOnClickListener(this::onDropboxSettingsClick);
        hideBottomSheet(bottomSheetDropbox);
    }

    /**
     * Called each time an install offer appears, so the install button gets the caller's listener.
     * It forces the view visible again, but it does not change the sheet state; callers expand the
     * sheet right after.
     */
    final void initBottomSheetInstall(View.OnClickListener onClickListener) {
        bottomSheetInstall = BottomSheetBehavior.from(bottomSheetInstallView = findViewById(2131297718));
        TextView textView = (TextView) this.bottomSheetInstallView.findViewById(2131297160);
        TextView textView2 = (TextView) this.bottomSheetInstallView.findViewById(2131296567);
        this.bottomSheetInstallView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(onClickListener);
        textView2.setOnClickListener(this::onInstallSheetClick);
    }

    /**
     * Two buttons both toggle the view-model filter. One also marks journal rows as shown, and the
     * other opens the SMS log. A drag re-expands the sheet, and it starts hidden.
     */
    private void initBottomSheetRecognize() {
        bottomSheetRecognize = BottomSheetBehavior.from(bottomSheetRecognizeView = findViewById(2131297719));
        ((TextView) this.bottomSheetRecognizeView.findViewById(2131297090)).setOnClickListener(this::onRecognizeHideClick);
        ((TextView) this.bottomSheetRecognizeView.findViewById(2131297619)).setOnClickListener(this::onRecognizeSmsLogClick);
        bottomSheetRecognize.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (i == 1) {
                    MelveVelActivity melveVelActivity = MelveVelActivity.this;
                    melveVelActivity.setFamGravity(melveVelActivity.bottomSheetRecognizeView);
                    MelveVelActivity.this.expandedBottomSheet(MelveVelActivity.bottomSheetRecognize);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float f) {
            }
        });
        hideBottomSheet(bottomSheetRecognize);
    }

    /**
     * Only store code 7 uses this sheet; for any other code the view is set GONE and its buttons
     * stay unbound. onCreate2 passes null here, so the update button does nothing until
     * CheckUpdate calls this again with its download listener.
     */
    private void initBottomSheetUpdate(View.OnClickListener onClickListener) {
        bottomSheetUpdate = BottomSheetBehavior.from(bottomSheetUpdateView = findViewById(2131297720));
        TextView textView = (TextView) this.bottomSheetUpdateView.findViewById(2131297972);
        TextView textView2 = (TextView) this.bottomSheetUpdateView.findViewById(2131297087);
        if (AppUtils.getCachedStoreCode(this) != 7) {
            this.bottomSheetUpdateView.setVisibility(View.GONE);
            return;
        }
        textView.setOnClickListener(onClickListener);
        textView2.setOnClickListener(this::onUpdateLaterClick);
        hideBottomSheet(bottomSheetUpdate);
    }

    /**
     * Only the home layout listens. The template-load callback runs workSms, and each DisplayMode
     * from the view model's state is forwarded to notification.
     */
    private void initObserver() {
        if (showAtStart.equals("0")) {
            this.smsRepository.setOnComplete(this::onTemplatesLoaded);
            SmsViewModel observer = this.loadingSmsObserver;
            FlowLauncher.launchCollect(observer.getScope(), observer.getState(), this::onDisplayModeChanged);
        }
    }

    /**
     * Looks in backupPath/update for an APK whose number is greater than the installed build. The
     * build is the versionName after its first two dot-separated numbers are removed, so 8.2.345
     * gives 345. A missing folder or no matching file returns false, and a NameNotFoundException
     * skips to the next file.
     */
    private boolean isApkExists() {
        File file = new File(SettingsCache.Companion.getInstance().getString("backupPath", AppUtils.getExternalAppDir(this)) + "/update");
        if (file.exists()) {
            ArrayList listBackupFiles = AppUtils.listBackupFiles(file);
            for (Object item : listBackupFiles) {
                HashMap hashMap = (HashMap) item;
                try {
                    Object obj = hashMap.get("filename");
                    Objects.requireNonNull(obj);
                    if (Integer.parseInt(obj.toString().substring(9).replace(".apk", ""))
                            > Integer.parseInt(getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                            .replaceAll("^\\d+[.]\\d+[.]", ""))) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Compares the installing package with a fixed installer name. A null installer simply fails
     * the equals test, and any exception counts as false.
     */
    private boolean isInstalledFromRuStore() {
        try {
            return "ru.vk.store".equals(getPackageManager().getInstallerPackageName(getPackageName()));
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Adds the system-bar insets to the recorded base padding and leaves the bottom padding as it
     * is. For example, a base top of 16 with a 24 px status bar gives 40 on every dispatch instead
     * of a growing sum.
     */
    private WindowInsetsCompat applyContentInsets(View view, WindowInsetsCompat insets) {
        Insets f = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(this.initialMainContentPaddingLeft + f.left, this.initialMainContentPaddingTop + f.top,
                this.initialMainContentPaddingRight + f.right, view.getPaddingBottom());
        return insets;
    }

    /**
     * Lifts the menu above whichever is taller, the navigation bar or the keyboard. With a 48 px
     * bar and a 300 px keyboard, the bottom margin becomes base + 300. The side margins add the
     * left and right bar insets, and a margin still at -1 is left alone.
     */
    private WindowInsetsCompat applyFamInsets(View view, WindowInsetsCompat insets) {
        Insets f = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets f2 = insets.getInsets(WindowInsetsCompat.Type.ime());
        int max = Math.max(f.bottom, f2.bottom);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int i = this.initialFamViewMarginBottom;
            if (i != -1) {
                marginLayoutParams.bottomMargin = i + max;
            }
            int i2 = this.initialFamViewMarginLeft;
            if (i2 != -1) {
                marginLayoutParams.setMarginStart(i2 + f.left);
            }
            int i3 = this.initialFamViewMarginRight;
            if (i3 != -1) {
                marginLayoutParams.setMarginEnd(i3 + f.right);
            }
            view.setLayoutParams(marginLayoutParams);
        }
        return insets;
    }

    /**
     * Uses the same bottom rule as the menu: the taller of the system bar and the keyboard is
     * added to the sheet's recorded padding, so a sheet sits above an open keyboard.
     */
    private WindowInsetsCompat applyBottomSheetInsets(View view, WindowInsetsCompat insets) {
        Insets f = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets f2 = insets.getInsets(WindowInsetsCompat.Type.ime());
        int max = Math.max(f.bottom, f2.bottom);
        Integer num = this.initialBottomSheetPaddings.get(view.getId());
        if (num != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), num.intValue() + max);
        }
        return insets;
    }

    /**
     * Install status 1 from the update manager opens the install confirmation sheet; other
     * statuses are ignored.
     */
    private void onInstallStateChanged(InstallState installState) {
        if (installState.getInstallStatus() == 1) {
            showInstallConfirmation();
        }
    }

    /**
     * Acts only on availability 2. If the update's install status is already 1, it goes straight
     * to the confirmation sheet; otherwise it starts the manager's update flow with type 0. Any
     * other availability does nothing.
     */
    private void onAppUpdateInfo(AppUpdateInfo info) {
        if (info.getUpdateAvailability() == 2) {
            if (info.getInstallStatus() == 1) {
                showInstallConfirmation();
                return;
            }
            AppUpdateOptions build = new AppUpdateOptions.Builder().appUpdateType(0).build();
            this.appUpdateManager.startUpdateFlow(info, build);
        }
    }

    private static void logUpdateError(Throwable th) {
        Log.e("RuStoreUpdate", "Failed to check for updates", th);
    }

    /**
     * Shows something only for store codes 1, 3 and 4. The result "dont_allow" opens dialog 10.
     * For code 4, dialog 11 opens at once while the trial check reports not expired. After expiry
     * it opens only when the elapsed days pass the first threshold while the remind counter is 0,
     * or the second threshold while it is 1. For example, counter 1 at 85 days shows nothing.
     */
    private void showResultDialogs(String str) {
        // Stops the title-bar spinner that onCreate enables for the same store codes.
        setProgressBarIndeterminateVisibility(false);
        if (AppUtils.getCachedStoreCode(this) == 4 || AppUtils.getCachedStoreCode(this) == 3 || AppUtils.getCachedStoreCode(this) == 1) {
            if (str.equals("dont_allow")) {
                showDialog(10);
                return;
            }
            if (AppUtils.getCachedStoreCode(this) == 4) {
                if (AppUtils.isSamsungTrialExpired(this)) {
                    int i = PreferenceManager.getDefaultSharedPreferences(this).getInt("samsung3mRemindTimes", 0);
                    // 82 and 88 days after the first start
                    if (AppUtils.lastSeenDate.getTime() - AppUtils.firstSeenDate.getTime() > 7084800000L) {
                        if (i == 0) {
                            showDialog(11);
                            return;
                        }
                        if (AppUtils.lastSeenDate.getTime() - AppUtils.firstSeenDate.getTime() > 7603200000L && i == 1) {
                            showDialog(11);
                            return;
                        }
                    }
                } else {
                    showDialog(11);
                }
            }
        }
    }

    /**
     * Besides hiding the sheet, this clears AppUtils.trialExpired and the stored registration key.
     * onResume requires trialExpired, so it will not reopen the sheet while the flag stays false.
     */
    private void onPremiumSheetDismiss(View view) {
        hideBottomSheet(bottomSheetPremium);
        changeFamGravity();
        AppUtils.trialExpired = false;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("registration key", "").apply();
    }

    /**
     * Keeps the sheet expanded and the menu anchored while PremiumActivity opens with request code
     * 24.
     */
    private void onPremiumSheetClick(View view) {
        setFamGravity(this.bottomSheetPremiumView);
        expandedBottomSheet(bottomSheetPremium);
        closeFabMenu();
        launchSubActivity(PremiumActivity.class, 24);
    }

    /**
     * Closing the added sheet leaves only the recognized sheet when both were shown: SHOW_ALL
     * becomes SHOW_ONLY_RECOGNIZED. From any other mode the result is SHOW_NOTHING.
     */
    private void onAddedSheetClick(View view) {
        this.loadingSmsObserver.setState(SmsViewModel.Companion.getCurrentState() == DisplayMode.SHOW_ALL
                ? DisplayMode.SHOW_ONLY_RECOGNIZED : DisplayMode.SHOW_NOTHING);
        hideBottomSheet(bottomSheetAdded);
        changeFamGravity();
    }

    /**
     * Stores the string "true", which onCreate2 reads to open this sheet again on a later start
     * when no credential exists, and which stops updateDropbox from hiding it.
     */
    private void onDropboxLaterClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("dropbox_remind_later", "true").apply();
        hideBottomSheet(bottomSheetDropbox);
        changeFamGravity();
    }

    /**
     * Stores "false" so the reminder stops, then opens settings with request code 12 and the
     * launch_dropbox extra.
     */
    private void onDropboxSettingsClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("dropbox_remind_later", "false").apply();
        Intent putExtra = new Intent().putExtra("launch_dropbox", true);
        closeFabMenu();
        launchSubActivity(SettingsActivity.class, 12, null, null, putExtra);
        hideBottomSheet(bottomSheetDropbox);
        changeFamGravity();
    }

    private void onInstallSheetClick(View view) {
        hideBottomSheet(bottomSheetInstall);
        changeFamGravity();
    }

    /**
     * Toggles the view-model filter, hides the sheet and marks all journal rows that are not yet
     * shown as shown.
     */
    private void onRecognizeHideClick(View view) {
        this.loadingSmsObserver.toggleFilter();
        hideBottomSheet(bottomSheetRecognize);
        changeFamGravity();
        hideJournal();
    }

    /**
     * Same toggle and hide as the hide button, but without touching the journal. It opens the SMS
     * log with request code 28 instead.
     */
    private void onRecognizeSmsLogClick(View view) {
        this.loadingSmsObserver.toggleFilter();
        hideBottomSheet(bottomSheetRecognize);
        changeFamGravity();
        closeFabMenu();
        launchSubActivity(SmsLogActivity.class, 28);
    }

    private void onUpdateLaterClick(View view) {
        hideBottomSheet(bottomSheetUpdate);
        changeFamGravity();
    }

    /**
     * Returns Unit because smsRepository takes it as a Kotlin Function0 callback.
     */
    private Unit onTemplatesLoaded() {
        workSms();
        return Unit.INSTANCE;
    }

    private void onLoadingStateChanged(DisplayMode state) {
        notification(state);
    }

    /**
     * The flow collector may call this off the main thread, so the sheet changes are posted
     * through runOnUiThread.
     */
    private Unit onDisplayModeChanged(DisplayMode state) {
        runOnUiThread(() -> onLoadingStateChanged(state));
        return Unit.INSTANCE;
    }

    /**
     * The confirm action of the exit dialog: it logs out, then starts ExitActivity.
     */
    private Unit onBackPressedLogout() {
        logout();
        startActivity(new Intent(this, ExitActivity.class));
        return Unit.INSTANCE;
    }

    /**
     * The cancel action of the exit dialog. It only closes the dialog and returns Unit, as the
     * Kotlin callback type requires.
     */
    static Unit dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }

    private void onReviewInfoReceived(ReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
        Log.d("RuStoreReview", "ReviewInfo successfully received in MelveVelActivity.");
    }

    private static void onReviewFlowFailed(Throwable th) {
        Log.e("RuStoreReview", "Failed to request review flow in MelveVelActivity", th);
    }

    private void onFabBackgroundClick(View view) {
        FloatingActionMenu floatingActionMenu = this.fam;
        if (floatingActionMenu != null && floatingActionMenu.isOpened()) {
            floatingActionMenu.close(true);
        }
    }

    private void onQrFabClick(View view) {
        startActivity(new Intent(this, QReaderActivity.class));
        closeFabMenu();
    }

    /**
     * Opens the transfer editor with an INSERT intent on the transfer table and request code 1.
     */
    private void onTransferFabClick(View view) {
        launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent("android.intent.action.INSERT", AccountTransferContract.contentUri));
        closeFabMenu();
    }

    /**
     * Income and expense buttons share launchIncomeOrExpenseEditor, which may first show an
     * entry-count notice.
     */
    private void onIncomeFabClick(View view) {
        launchIncomeOrExpenseEditor(IncomesContract.contentUri);
        closeFabMenu();
    }

    private void onExpenseFabClick(View view) {
        launchIncomeOrExpenseEditor(ExpensesContract.contentUri);
        closeFabMenu();
    }

    /**
     * Request code 17 comes back through resultOk, which refreshes the title and reruns the plan
     * check on the home layout.
     */
    private void onLoginFabClick(View view) {
        closeFabMenu();
        launchSubActivity(LoginActivity.class, 17, "login", null, null);
    }

    /**
     * Each tile handler below opens its table in a BaseNavigationActivity sub-screen through
     * startNavigationAsSub, which also closes the menu.
     */
    private void onAccountsClick(View view) {
        startNavigationAsSub(AccountsContract.contentUri);
    }

    private void onCurrencyClick(View view) {
        startNavigationAsSub(CurrencyContract2.contentUri);
    }

    private void onCreditorsClick(View view) {
        startNavigationAsSub(CreditorsContract.contentUri);
    }

    private void onDebtorsClick(View view) {
        startNavigationAsSub(DebtorsContract.contentUri);
    }

    private void onExpensesClick(View view) {
        startNavigationAsSub(ExpensesContract.contentUri);
    }

    private void onUnitsClick(View view) {
        startNavigationAsSub(UnitsContract.contentUri);
    }

    private void onIncomesClick(View view) {
        startNavigationAsSub(IncomesContract.contentUri);
    }

    private void onPlanExpensesClick(View view) {
        startNavigationAsSub(PlanExpensesContract.contentUri);
    }

    private void onPlanIncomesClick(View view) {
        startNavigationAsSub(PlanIncomesContract.contentUri);
    }

    private void onBudgetExpClick(View view) {
        startNavigationAsSub(BudgetExpContract.contentUri);
    }

    private void onBudgetIncClick(View view) {
        startNavigationAsSub(BudgetIncContract.contentUri);
    }

    private void onCategoryExpensesClick(View view) {
        startNavigationAsSub(CategoryContract2.categoryExpensesUri);
    }

    private void onCategoryIncomesClick(View view) {
        startNavigationAsSub(CategoryContract2.categoryIncomesUri);
    }

    private void onCategoryDebtorsClick(View view) {
        startNavigationAsSub(CategoryContract2.categoryDebtorsUri);
    }

    private void onReportListClick(View view) {
        startNavigationAsSub(ProviderUris.reportListUri);
    }

    /** A click on one of the home screen's tiles or quick-add buttons, routed by the view's id. */
    public static void onViewClick(MelveVelActivity activity, View view) {
        // Dispatches by view id to the same handlers that onCreate2 wires by listener. An id not
        // in the chain is ignored.
        int id = view.getId();
        if (id == R.id.tile_accounts) activity.onAccountsClick(view);
        else if (id == R.id.tile_currency) activity.onCurrencyClick(view);
        else if (id == R.id.tile_creditors) activity.onCreditorsClick(view);
        else if (id == R.id.tile_debtors) activity.onDebtorsClick(view);
        else if (id == R.id.tile_expenses) activity.onExpensesClick(view);
        else if (id == R.id.tile_units) activity.onUnitsClick(view);
        else if (id == R.id.tile_incomes) activity.onIncomesClick(view);
        else if (id == R.id.tile_plan_expenses) activity.onPlanExpensesClick(view);
        else if (id == R.id.tile_plan_incomes) activity.onPlanIncomesClick(view);
        else if (id == R.id.tile_budget_expenses) activity.onBudgetExpClick(view);
        else if (id == R.id.tile_budget_incomes) activity.onBudgetIncClick(view);
        else if (id == R.id.tile_category_expenses) activity.onCategoryExpensesClick(view);
        else if (id == R.id.tile_category_incomes) activity.onCategoryIncomesClick(view);
        else if (id == R.id.tile_category_debtors) activity.onCategoryDebtorsClick(view);
        else if (id == R.id.tile_reports) activity.onReportListClick(view);
        else if (id == R.id.home_user) activity.onLoginFabClick(view);
        else if (id == R.id.fab_expense) activity.onExpenseFabClick(view);
        else if (id == R.id.fab_income) activity.onIncomeFabClick(view);
        else if (id == R.id.fab_transfer) activity.onTransferFabClick(view);
        else if (id == R.id.fab_qr) activity.onQrFabClick(view);
        else if (id == R.id.fab_background) activity.onFabBackgroundClick(view);
    }

    /**
     * Clears restoreDBFromLite so later onCreate2 runs no longer build the notice. The dialog
     * already held in customAlert stays set for this instance.
     */
    private void onRestoreLiteOk(DialogInterface dialogInterface, int i) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restoreDBFromLite", false).apply();
    }

    /**
     * Opens settings with the EnablePin argument and request code 12, then queues dialog 18430,
     * the READ_SMS explanation, so the permission question follows the PIN prompt.
     */
    private void onPinDialogOk(DialogInterface dialogInterface, int i) {
        isOpenDialog = true;
        launchSubActivity(SettingsActivity.class, 12, "EnablePin", null, null);
        showDialog(18430);
    }

    /**
     * The negative button of the PIN prompt also moves on to the SMS permission dialog, as does
     * cancelling it in onPinDialogCancel.
     */
    private void onDialogRetry(DialogInterface dialogInterface, int i) {
        isOpenDialog = true;
        showDialog(18430);
    }

    private void onPinDialogCancel(DialogInterface dialogInterface) {
        isOpenDialog = true;
        showDialog(18430);
    }

    /**
     * commit() writes the incremented remind counter synchronously, so it is stored before the
     * store page opens and before exit() finishes the activity. The activity exits only while the
     * trial is not yet expired.
     */
    @SuppressLint("ApplySharedPref")
    private void onSamsungUpdateClick(int remindTimes, Boolean expired, DialogInterface dialogInterface, int i) {
        isOpenDialog = true;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("samsung3mRemindTimes", remindTimes + 1).commit();
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("samsungapps://ProductDetail/com.keepsoft.melvevel")));
        if (!expired) {
            exit();
        }
    }

    /**
     * Counts the reminder the same way without opening the store page, and exits unless the trial
     * has expired.
     */
    @SuppressLint("ApplySharedPref")
    private void onSamsungLaterClick(int remindTimes, Boolean expired, DialogInterface dialogInterface, int i) {
        isOpenDialog = true;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("samsung3mRemindTimes", remindTimes + 1).commit();
        if (!expired) {
            exit();
        }
    }

    static void onDialogCancelled(DialogInterface dialogInterface) {
        isOpenDialog = true;
    }

    private void onExitClick(DialogInterface dialogInterface, int i) {
        isOpenDialog = true;
        exit();
    }

    /**
     * Setting isShowDialog to false turns off the onResume branch that calls loadTemplates after
     * the PIN check. The READ_SMS request uses code 201, which onRequestPermissionsResult handles.
     */
    private void onSmsPermissionOk(DialogInterface dialogInterface, int i) {
        isOpenDialog = true;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isShowDialog", false).apply();
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_SMS"}, 201);
    }

    /**
     * Cancelling the SMS dialog skips the SMS request and asks for notification permission
     * instead.
     */
    private void onSmsPermissionCancel(DialogInterface dialogInterface) {
        isOpenDialog = true;
        AppUtils.requestNotificationPermission(this);
    }

    /**
     * Tells the update manager to finish installing the downloaded update, then hides the install
     * sheet.
     */
    private void onInstallConfirmClick(View view) {
        if (this.appUpdateManager != null) {
            AppUpdateOptions options = new AppUpdateOptions.Builder().appUpdateType(0).build();
            this.appUpdateManager.completeUpdate(options);
        }
        hideBottomSheet(bottomSheetInstall);
        changeFamGravity();
    }

    /**
     * With parsing off, it goes to workSms, which hides the SMS sheets through checkSms. Without
     * READ_SMS access it only hides the spinner. With an empty template cache it shows the spinner
     * and requests templates, and their completion runs workSms. Otherwise it runs workSms
     * directly.
     */
    private void loadTemplates() {
        if (!((HBApp) getApplicationContext()).isParse()) {
            workSms();
            return;
        }
        if (!checkSMSReadPermission(this)) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        if (((HBApp) getApplicationContext()).getTemplate().isEmpty()) {
            ProgressBar progressBar3 = this.progressBar;
            if (progressBar3 != null) {
                progressBar3.setVisibility(View.VISIBLE);
            }
            this.smsRepository.checkTemplateUpdate();
            return;
        }
        workSms();
    }

    /**
     * Exceptions from the default back handling are only printed, so demo mode is still cleared
     * and the app-level logout still runs.
     */
    private void logout() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((HBApp) getApplication()).setDemo(Boolean.FALSE);
        ((HBApp) getApplication()).logout(Boolean.FALSE);
    }

    /**
     * Anchors the menu to the top end of the given view. Without famView, as on non-home layouts,
     * it does nothing. The view itself must not be null, because its id is read.
     */
    final void setFamGravity(View view) {
        View famView = this.famView;
        if (famView == null) {
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) famView.getLayoutParams();
        int id = view.getId();
        layoutParams.setAnchorId(id);
        // Gravity.TOP | Gravity.END
        layoutParams.anchorGravity = 8388661;
        // The same gravity is set as the anchor gravity and the view gravity, so the menu sits at
        // the top end of the anchored sheet.
        layoutParams.gravity = 8388661;
        this.famView.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the install sheet with the confirm handler, which completes the update through the
     * manager, then anchors the menu and expands the sheet.
     */
    private void showInstallConfirmation() {
        initBottomSheetInstall(this::onInstallConfirmClick);
        View view = this.bottomSheetInstallView;
        if (view != null) {
            setFamGravity(view);
            expandedBottomSheet(bottomSheetInstall);
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the first signature of the package is compared. A package that cannot be found counts
     * as not debug-signed.
     */
    public static boolean signedWithDebugKey(Context context, Class<?> clazz) {
        try {
            ComponentName componentName = new ComponentName(context, clazz);
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(componentName.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return DEBUGKEY1.equals(signatures[0].toCharsString()) || DEBUGKEY2.equals(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Every tile opens the same BaseNavigationActivity with request code 29; the URI passed in
     * picks the table it shows.
     */
    private void startNavigationAsSub(Uri uri) {
        closeFabMenu();
        launchSubActivity(BaseNavigationActivity.class, 29, null, uri, null);
    }

    /**
     * While dropbox_remind_later is "false", which is also the default, the sheet is hidden on
     * resume. With "true" it stays as onCreate2 left it.
     */
    private void updateDropbox() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("dropbox_remind_later", "false").equals("false")) {
            hideBottomSheet(bottomSheetDropbox);
            changeFamGravity();
        }
    }

    /**
     * The alwaysShowFab preference defaults to true, so the menu is visible unless it is turned
     * off in settings.
     */
    private void updateFab() {
        if (this.fam != null) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("alwaysShowFab", true)) {
                this.fam.setVisibility(View.VISIBLE);
                return;
            }
            this.fam.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the default title first, then replaces it with the current user's name trimmed of
     * spaces when that row exists and the name is not blank. For example, "  Family " becomes
     * "Family", while a name of only spaces keeps the default.
     */
    private void updateTitle() {
        setTitle(2131886215);
        Cursor query = getContentResolver().query(UsersContract.contentUri, new String[]{"_id", "Name"}, "_id=" + ((HBApp) getApplication()).getCurrentUser(), null, null);
        if (query != null) {
            try {
                if (query.moveToFirst() && !query.isNull(1) && query.getString(1).trim().length() > 0) {
                    setTitle(query.getString(1).trim());
                }
            } finally {
                query.close();
            }
        }
    }

    /**
     * Both gates are needed: checkSms reads SMS data for the current user.
     */
    private void workSms() {
        if (getCurrentUser() != null && checkSMSReadPermission(this)) {
            checkSms();
        }
    }

    /**
     * Records the base paddings and margins first and installs the inset listeners afterwards, so
     * each dispatch adds insets to layout values rather than to already-inset ones. The six ids
     * are the sheet ids that the init methods look up. A view that is missing is skipped in both
     * passes.
     */
    public void applyWindowInsetsToViews(@NonNull View view) {
        View contentView = view.findViewById(2131297202);
        View famView = view.findViewById(2131297008);
        if (contentView != null) {
            initialMainContentPaddingTop = contentView.getPaddingTop();
            initialMainContentPaddingLeft = contentView.getPaddingLeft();
            initialMainContentPaddingRight = contentView.getPaddingRight();
        }
        if (famView != null && famView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) famView.getLayoutParams();
            initialFamViewMarginBottom = layoutParams.bottomMargin;
            initialFamViewMarginRight = layoutParams.getMarginEnd();
            initialFamViewMarginLeft = layoutParams.getMarginStart();
        }
        int[] bottomSheetIds = {2131297719, 2131297715, 2131297716, 2131297717, 2131297720, 2131297718};
        for (int i = 0; i < 6; i++) {
            int id = bottomSheetIds[i];
            View sheet = view.findViewById(id);
            if (sheet != null) {
                initialBottomSheetPaddings.put(id, sheet.getPaddingBottom());
            }
        }
        if (contentView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(contentView, this::applyContentInsets);
        }
        if (famView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(famView, this::applyFamInsets);
        }
        for (int i = 0; i < 6; i++) {
            View sheet = view.findViewById(bottomSheetIds[i]);
            if (sheet != null) {
                ViewCompat.setOnApplyWindowInsetsListener(sheet, this::applyBottomSheetInsets);
            }
        }
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    @Override
    public boolean checkSMSReadPermission(Activity activity) {
        return activity.checkCallingOrSelfPermission("android.permission.READ_SMS") == 0;
    }

    /**
     * Only non-home layouts have a list to refresh. It finds the fragment tagged for the current
     * drawer selection and asks it to refresh if it is a ListFilterFragment; otherwise it only
     * clears needReload.
     */
    public void forceReload() {
        this.needReload = Boolean.FALSE;
        if (!this.showAtStart.equals("0")) {
            String tag = AccountTabsFragment.makeFragmentTag(2131296636, this.currentSelection);
            Fragment fragment = getFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof ListFilterFragment) {
                ((ListFilterFragment) fragment).onResultRefresh();
            }
        }
    }

    /**
     * For store codes 2 and 5 without activation, it counts undeleted rows in Expenses or Incomes,
     * chosen by the inherited isExpenses flag, and shows a notice at 300 rows or more. The editor
     * then opens with an INSERT intent on the given URI and request code 1 whether or not the
     * notice was shown.
     */
    public void launchIncomeOrExpenseEditor(Uri uri) {
        if ((AppUtils.getCachedStoreCode(this) == 2 || AppUtils.getCachedStoreCode(this) == 5)
                && !AppUtils.checkActivationWithWarning(Boolean.FALSE, this)) {
            // Gets the provider's in-process instance so rawQuery can run directly. A null client
            // or provider throws out of this method.
            ContentProviderClient acquireContentProviderClient = getContentResolver().acquireContentProviderClient(RateContract.contentUri);
            Objects.requireNonNull(acquireContentProviderClient);
            MelveVelProvider melveVelProvider = (MelveVelProvider) acquireContentProviderClient.getLocalContentProvider();
            Objects.requireNonNull(melveVelProvider);
            Cursor rawQuery = melveVelProvider.rawQuery("select count(*) from " + (this.isExpenses ? "Expenses" : "Incomes") + " where deleted=0");
            if (rawQuery != null) {
                if (rawQuery.moveToFirst() && rawQuery.getInt(0) >= 300) {
                    new AlertDialog.Builder(this).setCancelable(false).setMessage(getText(2131886456)).setNeutralButton(2131886787, null).show();
                    rawQuery.close();
                }
                rawQuery.close();
            }
            acquireContentProviderClient.release();
        }
        launchSubActivity(ExpensesEditorActivity.class, 1, null, null, new Intent("android.intent.action.INSERT", uri));
    }

    /**
     * Maps each DisplayMode to the screen. Loading shows the spinner and loaded hides it. The
     * SHOW_ modes expand or hide the recognize and added sheets, and the menu is anchored to the
     * recognize sheet whenever that sheet is shown.
     */
    public void notification(DisplayMode state) {
        switch (state) {
            case STATE_LOADING: {
                ProgressBar progressBar = this.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            }
            case SHOW_NOTHING:
                hideBottomSheet(bottomSheetRecognize);
                hideBottomSheet(bottomSheetAdded);
                changeFamGravity();
                return;
            case SHOW_ALL:
                setFamGravity(this.bottomSheetRecognizeView);
                expandedBottomSheet(bottomSheetRecognize);
                expandedBottomSheet(bottomSheetAdded);
                return;
            case SHOW_ONLY_ADDED:
                setFamGravity(this.bottomSheetAddedView);
                expandedBottomSheet(bottomSheetAdded);
                return;
            case SHOW_ONLY_RECOGNIZED:
                setFamGravity(this.bottomSheetRecognizeView);
                expandedBottomSheet(bottomSheetRecognize);
                return;
            case STATE_LOADED: {
                ProgressBar progressBar2 = this.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Request 200 returns from the all-files access screen. Because of the && order,
     * isExternalStorageManager, an API 30 call, runs only for that request. If access was granted,
     * the database is backed up and uriForUpdate is opened in a viewer; every result is then
     * passed to the base class.
     */
    @Override
    @RequiresApi
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i == 200 && Environment.isExternalStorageManager()) {
            createBackupFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/HBK8_BackupSys"));
            startActivity(new Intent("android.intent.action.VIEW", this.uriForUpdate));
        }
        super.onActivityResult(i, i2, intent);
    }

    /**
     * On the home layout (showAtStart "0") back always opens the exit dialog. Other layouts first
     * close an open drawer if it is not locked, then pop one fragment back-stack entry, and open
     * the exit dialog only when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        int i;
        if (!this.showAtStart.equals("0")) {
            if (!this.isDrawerLocked) {
                DrawerLayout mDrawerLayout = this.mDrawerLayout;
                NavigationView navigationView = this.navigationView;
                if (mDrawerLayout.isDrawerOpen(navigationView)) {
                    this.mDrawerLayout.closeDrawer(this.navigationView, true);
                    return;
                }
            }
            i = getFragmentManager().getBackStackEntryCount();
        } else {
            i = 0;
        }
        if (i == 0) {
            ExitDialog.INSTANCE.show(this, this::onBackPressedLogout, MelveVelActivity::dismissDialog);
            return;
        }
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate, so the SMS fields are set before any base-class
        // startup code runs.
        HBApp.appComponent.injectMelveVel(this);
        // A launch that is not the task root only finishes. super.onCreate is still called because
        // Activity requires it even when finishing at once.
        if (!isTaskRoot()) {
            finish();
            super.onCreate(bundle);
            return;
        }
        ((HBApp) getApplication()).isFinishing = Boolean.FALSE;
        super.onCreate(bundle);
        try {
            // requestWindowFeature throws if content has already been added, so a failure here is
            // printed and startup continues.
            if (AppUtils.getCachedStoreCode(this) == 1 || AppUtils.getCachedStoreCode(this) == 3 || AppUtils.getCachedStoreCode(this) == 4) {
                requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared AppUtils formats are rebuilt from the default locale on each start. In an
        // English locale, for example, currencyFormat turns 1234.5 into 1,234.50, and the
        // separators below are copied from that format.
        AppUtils.integerFormat = new DecimalFormat("#,##0");
        AppUtils.currencyFormat = new DecimalFormat("#,##0.00");
        AppUtils.rateFormat = new DecimalFormat("#,##0.00#");
        new DecimalFormat("#,##0.0000");
        AppUtils.decimalSeparator = AppUtils.currencyFormat.getDecimalFormatSymbols().getDecimalSeparator();
        AppUtils.groupingSeparator = AppUtils.currencyFormat.getDecimalFormatSymbols().getGroupingSeparator();
        AppUtils.groupingUsed = AppUtils.currencyFormat.isGroupingUsed();
        // True when the locale's currency format puts the symbol first; this is tested by
        // formatting 0 and checking the start of the result.
        AppUtils.currencySymbolPrefix = NumberFormat.getCurrencyInstance().format(0.0d).startsWith(AppUtils.currencyFormat.getDecimalFormatSymbols().getCurrencySymbol());
        // Codes 6, 7 and 8 go to the else branch, which counts fresh starts for users without
        // premium and opens PremiumActivity on slide 4 at the third start (nRun 2). Code 0 only
        // moves betaVerDate forward. Codes 2 and 5 check activation.
        if (AppUtils.getCachedStoreCode(this) != 6 && AppUtils.getCachedStoreCode(this) != 7 && AppUtils.getCachedStoreCode(this) != 8) {
            if (AppUtils.getCachedStoreCode(this) == 0) {
                long j = PreferenceManager.getDefaultSharedPreferences(this).getLong("betaVerDate", new Date().getTime());
                Date date = new Date();
                if (date.getTime() > j) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("betaVerDate", date.getTime()).apply();
                }
                Calendar instance = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                instance.set(2012, 6, 1, 0, 0, 0);
                instance.getTime().getTime();
            } else if (AppUtils.getCachedStoreCode(this) == 2 || AppUtils.getCachedStoreCode(this) == 5) {
                Boolean activated = Boolean.TRUE;
                // Demo mode starts only when the activation check fails, silent activation or a
                // second check also fails, and the demo has not been shown before.
                if (!AppUtils.checkActivationWithWarning(activated, this)
                        && (!ActivateMelvevel.silentActivate(this) || !AppUtils.checkActivationWithWarning(activated, this))
                        && !((HBApp) getApplication()).isDemoShowed()) {
                    ((HBApp) getApplication()).setDemo(activated);
                    startActivity(new Intent(this, DemoMelvevel.class));
                }
            }
        } else {
            HBApp hBApp = (HBApp) getApplication();
            if (bundle == null && !hBApp.isPremium() && !hBApp.isPremiumForever()) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                int i = sharedPreferences.getInt("nRun", 0);
                if (i == 2) {
                    Intent intent = new Intent(this, PremiumActivity.class);
                    intent.putExtra("premiumSlide", 4);
                    startActivity(intent);
                }
                sharedPreferences.edit().putInt("nRun", i + 1).apply();
            }
        }

        // After a restore, marked by was_backup, the stored app version is updated once and the
        // flag is cleared, but only while isBackup is false.
        if (!((HBApp) getApplication()).isBackup && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("was_backup", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("was_backup", false).apply();
            ((HBApp) getApplication()).updateAppVersionInSettingsTable(AppUtils.getVersionName(getBaseContext()));
        }
    }

    @SuppressLint({"NewApi", "ApplySharedPref"})
    @Override
    public void onCreate2(Bundle bundle) {
        String str = "vResponce";
        super.onCreate2(bundle);
        try {
            // Old sync records are pruned through the provider's in-process instance. Any failure,
            // including a null client or provider, is printed and startup continues.
            ContentProviderClient acquireContentProviderClient = getContentResolver().acquireContentProviderClient(RateContract.contentUri);
            Objects.requireNonNull(acquireContentProviderClient);
            MelveVelProvider melveVelProvider = (MelveVelProvider) acquireContentProviderClient.getLocalContentProvider();
            Objects.requireNonNull(melveVelProvider);
            melveVelProvider.cleanOldSyncRecords();
            ((HBApp) getApplication()).updateSyncAgents();
            acquireContentProviderClient.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The key includes the installed versionName, for example vResponce plus 8.2.345, so
            // the flag starts unset again after each version change.
            str = "vResponce" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        if (AppUtils.getCachedStoreCode(this) == 1 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(str, false)
                && !signedWithDebugKey(this, getClass())) {
            this.mHandler = new Handler();
            ((HBApp) getApplication()).dev();
        }
        // Runs once per process on a fresh start, guarded by planEventsChecked. When
        // isDropboxLinked is true on the home layout, the check waits for window focus. Otherwise
        // it starts now with the expense URI, and that run chains to incomes when it finds no
        // events.
        if (bundle == null) {
            HBApp hBApp = (HBApp) getApplication();
            if (!hBApp.planEventsChecked) {
                if (AppUtils.isDropboxLinked(this) && this.showAtStart.equals("0")) {
                    this.mShouldRunPlanEventsCheck = true;
                } else {
                    new PlanEventsCheck(this, PlanExpensesEventContract.contentUri).execute(new Void[0]);
                    this.mShouldRunPlanEventsCheck = false;
                }
                hBApp.planEventsChecked = true;
            }
        }
        ContentResolver contentResolver = getContentResolver();
        Uri currencyUri = CurrencyContract2.contentUri;
        // No currency rows, or no cursor at all, is treated as a first run, and the setup wizard
        // opens once per process.
        Cursor query2 = contentResolver.query(currencyUri, null, null, null, null);
        boolean hasCurrencies;
        if (query2 != null) {
            hasCurrencies = query2.getCount() > 0;
            query2.close();
        } else {
            hasCurrencies = false;
        }
        if (!hasCurrencies && !((HBApp) getApplication()).wizzard_showed) {
            Intent intent = new Intent();
            intent.setClass(this, Wizzard3.class);
            startActivity(intent);
            ((HBApp) getApplication()).wizzard_showed = Boolean.TRUE;
        }
        if (this.showAtStart.equals("0")) {
            setContentView(2131493075);

            // Insets are wired on the root view before the sheets are looked up, so the recorded
            // base paddings are the layout's own values.
            View view = findViewById(android.R.id.content).getRootView();
            if (view != null) {
                applyWindowInsetsToViews(view);
            }

            this.progressBar = (ProgressBar) findViewById(2131297525);
            ViewGroup viewGroup = (ViewGroup) findViewById(2131297238);
            this.fam = (FloatingActionMenu) findViewById(2131297007);
            this.famView = findViewById(2131297008);
            View qrButton = findViewById(2131297245);
            // The sheets are set up before initObserver, so a display mode emitted early already
            // finds this instance's behaviours in place.
            initBottomSheetRecognize();
            initBottomSheetAdded();
            initBottomPremium();
            initBottomSheetDropbox();
            initBottomSheetUpdate(null);
            initObserver();

            findViewById(2131297241).setOnClickListener(this::onFabBackgroundClick);

            // The QR button works only when the app's stored locale has the same display country
            // as ru-RU; otherwise it is hidden.
            if (((HBApp) getApplicationContext()).getOldLocale().getDisplayCountry()
                    .equals(new Locale("ru", "RU").getDisplayCountry())) {
                qrButton.setOnClickListener(this::onQrFabClick);
            } else {
                qrButton.setVisibility(View.GONE);
            }

            findViewById(2131297246).setOnClickListener(this::onTransferFabClick);
            findViewById(2131297244).setOnClickListener(this::onIncomeFabClick);
            findViewById(2131297243).setOnClickListener(this::onExpenseFabClick);
            viewGroup.setOnClickListener(this::onLoginFabClick);
            findViewById(2131297224).setOnClickListener(this::onAccountsClick);
            findViewById(2131297239).setOnClickListener(this::onCurrencyClick);
            findViewById(2131297229).setOnClickListener(this::onCreditorsClick);
            findViewById(2131297230).setOnClickListener(this::onDebtorsClick);
            findViewById(2131297231).setOnClickListener(this::onExpensesClick);
            findViewById(2131297237).setOnClickListener(this::onUnitsClick);
            findViewById(2131297233).setOnClickListener(this::onIncomesClick);
            findViewById(2131297234).setOnClickListener(this::onPlanExpensesClick);
            findViewById(2131297235).setOnClickListener(this::onPlanIncomesClick);
            findViewById(2131297225).setOnClickListener(this::onBudgetExpClick);
            findViewById(2131297226).setOnClickListener(this::onBudgetIncClick);
            findViewById(2131297227).setOnClickListener(this::onCategoryExpensesClick);
            findViewById(2131297228).setOnClickListener(this::onCategoryIncomesClick);
            findViewById(2131297232).setOnClickListener(this::onCategoryDebtorsClick);
            findViewById(2131297236).setOnClickListener(this::onReportListClick);

            updateTitle();
        } else if (bundle == null) {
            // On other layouts a fresh start opens a list directly: showAtStart values 1 to 11
            // index this array from 0, so "3" picks the planned expenses list. Without a drawer
            // the URI is put on the intent; with one, the matching drawer item is selected.
            Uri[] uriArr = {AccountsContract.contentUri, ExpensesContract.contentUri, PlanExpensesContract.contentUri, BudgetExpContract.contentUri, IncomesContract.contentUri, PlanIncomesContract.contentUri, BudgetIncContract.contentUri, CreditorsContract.contentUri, DebtorsContract.contentUri, currencyUri, ProviderUris.reportListUri};
            int parseInt = Integer.parseInt(this.showAtStart) - 1;
            if (this.mDrawerLayout == null) {
                getIntent().setData(uriArr[parseInt]);
            } else {
                selectItem(parseInt);
            }
        }

        // Codes 2, 5 and 7 check for updates at start on the thread pool. The FALSE argument means
        // no message is shown when the app is already current.
        if (AppUtils.getCachedStoreCode(this) == 2 || AppUtils.getCachedStoreCode(this) == 5 || AppUtils.getCachedStoreCode(this) == 7) {
            new CheckUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[]{Boolean.FALSE});
        }

        // Review prompts for codes 1 and 6 on fresh starts. instDate is stored the first time
        // through. gplayVote stops all prompts. Each step's own flag makes its prompt appear once,
        // and the else-if chain allows at most one per start.
        if (bundle == null && (AppUtils.getCachedStoreCode(this) == 1 || AppUtils.getCachedStoreCode(this) == 6)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            long time = new Date().getTime();
            if (sharedPreferences.contains("instDate")) {
                time = sharedPreferences.getLong("instDate", new Date().getTime());
            } else {
                sharedPreferences.edit().putLong("instDate", time).commit();
            }
            if (!sharedPreferences.getBoolean("gplayVote", false)) {
                long time2 = new Date().getTime();
                // review prompts 3, 6 and 9 days after installation
                if (time2 > 259200000L + time) {
                    if (!sharedPreferences.contains("gplayVote1")) {
                        startActivity(new Intent(this, ReviewActivity.class));
                        sharedPreferences.edit().putBoolean("gplayVote1", true).commit();
                    } else if (!sharedPreferences.contains("gplayVote2")) {
                        if (time2 > time + 518400000L) {
                            startActivity(new Intent(this, ReviewActivity.class));
                            sharedPreferences.edit().putBoolean("gplayVote2", true).commit();
                        }
                    } else if (!sharedPreferences.contains("gplayVote3") && time2 > time + 777600000L) {
                        startActivity(new Intent(this, ReviewActivity.class));
                        sharedPreferences.edit().putBoolean("gplayVote3", true).commit();
                    }
                }
            }
        }
        // The reminder sheet opens only when access_slt is true, the user chose "later" and no
        // credential is stored.
        boolean z = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("access_slt", false);
        String string = PreferenceManager.getDefaultSharedPreferences(this).getString("dropbox_remind_later", "false");
        if (z && string.equals("true") && AppUtils.getDropboxCredential(this) == null) {
            setFamGravity(this.bottomSheetDropboxView);
            expandedBottomSheet(bottomSheetDropbox);
        }
        // The restore notice is only built here; onResume shows it.
        if (AppUtils.getCachedStoreCode(this) == 7 && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restoreDBFromLite", false)) {
            int theme = ((HBApp) getApplicationContext()).isBlackTheme() ? 2131951935 : 2131951956;
            this.customAlert = new AlertDialog.Builder(this, theme).setView(2131492985)
                    .setNeutralButton(2131886787, this::onRestoreLiteOk).create();
        }
    }

    @Override
    @SuppressLint({"ApplySharedPref"})
    public Dialog onCreateDialog(int i) {
        // Dialog ids: 10 is the result dialog from showResultDialogs, 11 the trial reminder, 13
        // the PIN prompt and 18430 the SMS permission explanation. Any other id goes to the base
        // class.
        int exitText = 2131886885;
        if (i != 10) {
            if (i != 11) {
                if (i != 13) {
                    if (i != 18430) {
                        return super.onCreateDialog(i);
                    }
                    // Cancelable, and both outcomes lead somewhere: OK requests READ_SMS, while
                    // cancelling asks for notification permission.
                    return new AlertDialog.Builder(this).setTitle(2131886800).setCancelable(true).setMessage(2131886463)
                            .setPositiveButton(2131887168, this::onSmsPermissionOk)
                            .setOnCancelListener(this::onSmsPermissionCancel).create();
                }
                // Stored as soon as the PIN dialog is built, so onResume does not ask again on
                // later starts, whatever the user answers.
                SettingsCache.Companion.getInstance().putBoolean("pinEnableAsk", true);
                return new AlertDialog.Builder(this).setTitle(2131886821).setCancelable(true).setMessage(2131886812)
                        .setIcon(2131231080).setPositiveButton(2131887168, this::onPinDialogOk)
                        .setNegativeButton(2131886782, this::onDialogRetry)
                        .setOnCancelListener(this::onPinDialogCancel).create();
            }
            // The counter and expiry are captured when the dialog is built. Activity.showDialog
            // reuses a dialog it has already created, so later shows in this instance keep these
            // values.
            int remindTimes = PreferenceManager.getDefaultSharedPreferences(this).getInt("samsung3mRemindTimes", 0);
            Boolean expired = AppUtils.isSamsungTrialExpired(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(2131886963).setCancelable(false);
            // 94 days after the first start
            CharSequence message = expired.booleanValue()
                    ? String.format(getText(2131886961).toString(),
                    DateFormat.getDateFormat(this).format(new Date(AppUtils.firstSeenDate.getTime() + 8121600000L)))
                    : getText(2131886959);
            // An expired trial shows a message formatted with the end date computed from
            // firstSeenDate; otherwise a fixed text is shown. The negative button label also
            // depends on expiry, and both buttons increment the remind counter.
            return builder.setMessage(message)
                    .setPositiveButton(2131886086, (dialogInterface, which) -> onSamsungUpdateClick(remindTimes, expired, dialogInterface, which))
                    .setNegativeButton(expired.booleanValue() ? 2131886962 : exitText,
                            (dialogInterface, which) -> onSamsungLaterClick(remindTimes, expired, dialogInterface, which))
                    .setOnCancelListener(MelveVelActivity::onDialogCancelled)
                    .create();
        }
        // Codes 3 and 4 get one fixed message. Other codes pick between two messages by bRetry.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(2131887095).setCancelable(false)
                .setMessage(AppUtils.getCachedStoreCode(this) != 3 && AppUtils.getCachedStoreCode(this) != 4 ? bRetry ? 2131887094 : 2131887092 : 2131887093);
        // The retry label appears only outside codes 3 and 4 while bRetry is set.
        int positiveText = AppUtils.getCachedStoreCode(this) != 3 && AppUtils.getCachedStoreCode(this) != 4 && bRetry ? 2131886948 : 2131886280;
        return builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            // bRetry is copied when the dialog is built, so changing the field later does not
            // change what this button does.
            final boolean mRetry = MelveVelActivity.this.bRetry;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MelveVelActivity.isOpenDialog = true;
                // In retry mode the button only marks isOpenDialog and lets the dialog close.
                if (mRetry) {
                    return;
                }
                // Codes 3 and 4 use the store app's URI scheme, other codes the web market link.
                // Code 4 uses a fixed package name instead of this app's own.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse((AppUtils.getCachedStoreCode(MelveVelActivity.this) != 3 && AppUtils.getCachedStoreCode(MelveVelActivity.this) != 4
                                ? "http://market.android.com/details?id=" : "samsungapps://ProductDetail/")
                                + (AppUtils.getCachedStoreCode(MelveVelActivity.this) == 4 ? "com.keepsoft.melvevel"
                                : MelveVelActivity.this.getPackageName())));
                MelveVelActivity.this.startActivity(intent);
                MelveVelActivity.this.exit();
            }
        }).setNegativeButton(2131886885, this::onExitClick).create();
    }

    /**
     * showAtStart "1" shows no options menu at all. The home layout and the list layouts inflate
     * different menus.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.showAtStart.equals("1")) {
            return false;
        }
        MenuInflater menuInflater = getMenuInflater();
        if (!this.showAtStart.equals("0")) {
            menuInflater.inflate(2131623944, menu);
        } else {
            menuInflater.inflate(2131623946, menu);
        }
        return true;
    }

    /**
     * cancel(true) interrupts the alert fetch. A cancelled AsyncTask calls onCancelled instead of
     * onPostExecute, so no dialog is shown on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        AsyncTask asyncTask = this.checkAlertTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int i, Menu menu) {
        closeFabMenu();
        return super.onMenuOpened(i, menu);
    }

    /**
     * setIntent lets onResume read the newest intent, such as a shared SEND action, instead of the
     * one that first started the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        closeFabMenu();
        if (menuItem.getItemId() == 2131297514) {
            launchSubActivity(PremiumActivity.class, 24);
            return true;
        } else if (menuItem.getItemId() == 2131296813) {
            // Sync is open to codes other than 6, 7 and 8. For those three it needs premium or
            // premium-forever; otherwise PremiumActivity opens instead.
            if ((AppUtils.getCachedStoreCode(this) != 6 && AppUtils.getCachedStoreCode(this) != 7 && AppUtils.getCachedStoreCode(this) != 8)
                    || ((HBApp) getApplication()).isPremium() || ((HBApp) getApplication()).isPremiumForever()) {
                launchSubActivity(SyncActivity.class, 14);
                return true;
            }
            launchSubActivity(PremiumActivity.class, 24);
            return true;
        } else if (menuItem.getItemId() == 2131297971) {
            // The manual check passes TRUE, so the user is told when the app is already current.
            new CheckUpdate().execute(new Boolean[]{Boolean.TRUE});
            return true;
        } else if (menuItem.getItemId() == 2131297080) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(2131886552))));
            return true;
        } else if (menuItem.getItemId() == 2131296399) {
            launchSubActivity(ActivateMelvevel.class, 30);
            return true;
        } else if (menuItem.getItemId() == 2131296551) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(2131886091))));
            return true;
        } else if (menuItem.getItemId() == 2131297705) {
            launchSubActivity(SettingsActivity.class, 12, null, null, null);
            return true;
        } else if (menuItem.getItemId() == 2131296810) {
            launchSubActivity(BaseListActivity.class, 15, null, ProviderUris.backupListUri, null);
            return true;
        } else if (menuItem.getItemId() == 2131296295) {
            launchSubActivity(AboutMelvevelActivity.class, 31);
            return true;
        } else if (menuItem.getItemId() == 2131296812) {
            launchSubActivity(ClearDB.class, 32);
            return true;
        } else if (menuItem.getItemId() == 2131297712) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // The shared text differs for codes 6, 7 and 8.
            intent.putExtra("android.intent.extra.TEXT", getText(AppUtils.getCachedStoreCode(this) != 6 && AppUtils.getCachedStoreCode(this) != 7 && AppUtils.getCachedStoreCode(this) != 8 ? 2131886977 : 2131886978));
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getText(2131886976)));
            return true;
        } else if (menuItem.getItemId() == 2131297058) {
            startActivity(new Intent(this, ReviewActivity.class));
            return true;
        } else if (menuItem.getItemId() == 2131296395) {
            startActivity(new Intent(this, ReviewActivity.class));
            return true;
        } else if (menuItem.getItemId() == 2131296811) {
            // A new provider is connected here and handed to PackDBTask, which vacuums and
            // disconnects it on a background thread.
            MelveVelProvider melveVelProvider = new MelveVelProvider();
            melveVelProvider.connectDatabase(getApplicationContext());
            new PackDBTask(this, null).execute(new MelveVelProvider[]{melveVelProvider});
            return true;
        } else if (menuItem.getItemId() == 2131297751) {
            launchSubActivity(SmsLogActivity.class, 33);
            return true;
        } else if (menuItem.getItemId() == 2131297610) {
            launchSubActivity(ReceiptListActivity.class, 34);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Unregisters the install listener, which the next onResume registers again. It also clears
     * mContext on running plan checks, so one that finishes while the activity is paused dismisses
     * its dialog but opens nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        RuStoreAppUpdateManager appUpdateManager = this.appUpdateManager;
        if (appUpdateManager != null) {
            InstallStateUpdateListener installStateUpdateListener = this.installStateUpdateListener;
            if (installStateUpdateListener != null) {
                appUpdateManager.unregisterListener(installStateUpdateListener);
            }
        }
        for (AsyncTask asyncTask : ((HBApp) getApplication()).taskList) {
            if (asyncTask instanceof PlanEventsCheck) {
                ((PlanEventsCheck) asyncTask).mContext = null;
            }
        }
        closeFabMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.showAtStart.equals("1")) {
            return false;
        }
        super.onPrepareOptionsMenu(menu);
        HBApp hBApp = (HBApp) getApplication();
        // For codes other than 6 and 7, the premium item shows only for code 8 without premium.
        // For 6 and 7, it shows while trialDaysLeft is zero or more if the activation check
        // passes, and otherwise unless premium-forever is set.
        boolean premiumVisible = AppUtils.getCachedStoreCode(this) != 6 && AppUtils.getCachedStoreCode(this) != 7
                ? AppUtils.getCachedStoreCode(this) == 8 && !hBApp.isPremium()
                : AppUtils.checkActivationWithWarning(Boolean.FALSE, this) ? AppUtils.trialDaysLeft >= 0 : !hBApp.isPremiumForever();
        // For codes outside 6, 7 and 8, activation shows only for code 2 when not activated or
        // while trial days remain. For those three codes the premium rule applies.
        boolean activationVisible = AppUtils.getCachedStoreCode(this) != 6 && AppUtils.getCachedStoreCode(this) != 7 && AppUtils.getCachedStoreCode(this) != 8
                ? AppUtils.getCachedStoreCode(this) == 2 && (!AppUtils.checkActivation((HBApp) getApplication()) || AppUtils.trialDaysLeft >= 0)
                : AppUtils.checkActivationWithWarning(Boolean.FALSE, this) ? AppUtils.trialDaysLeft >= 0 : !hBApp.isPremiumForever();
        menu.findItem(2131297514).setVisible(premiumVisible);
        menu.findItem(2131296399).setVisible(activationVisible);
        menu.findItem(2131296551).setVisible(false);
        menu.findItem(2131297971).setVisible(false);
        MenuItem findItem = menu.findItem(2131297058);
        MenuItem findItem2 = menu.findItem(2131296395);
        if (findItem != null) {
            findItem.setVisible(AppUtils.getCachedStoreCode(this) == 1 || AppUtils.getCachedStoreCode(this) == 6);
        }
        if (findItem2 != null) {
            findItem2.setVisible(false);
        }
        if (findItem != null) {
            findItem.setVisible(false);
        }
        if (findItem2 != null) {
            findItem2.setVisible(false);
        }
        // This last call decides that item: it is visible for codes 1 and 6. The other review item
        // ends up hidden.
        menu.findItem(2131297058).setVisible(AppUtils.getCachedStoreCode(this) == 1 || AppUtils.getCachedStoreCode(this) == 6);
        // The receipts item follows the same locale test as the QR button in onCreate2.
        menu.findItem(2131297610).setVisible(((HBApp) getApplicationContext()).getOldLocale().getDisplayCountry()
                .equals(new Locale("ru", "RU").getDisplayCountry()));
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] strArr, @NotNull int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);

        // A READ_SMS grant loads templates. Notification permission is requested whether SMS
        // access was granted or not.
        if (requestCode == 201) {
            if (iArr.length != 0 && iArr[0] == 0) {
                loadTemplates();
            }
            AppUtils.requestNotificationPermission(this);
        }
        if (requestCode == 1234) {
            // Stores "true" or "false" under the key returned by getNotificationChannel; onResume
            // reads the same key before starting CheckAlert.
            SettingsCache.Companion.getInstance().putString(AppUtils.getNotificationChannel(this), String.valueOf(iArr.length != 0 && iArr[0] == 0));
        }
    }

    @Override
    @SuppressLint({"ApplySharedPref"})
    public void onResume() {
        AppUtils.isDropboxLinked(this);
        super.onResume();
        updateTitle();
        updateFab();
        updateDropbox();
        checkForAppUpdate();
        HBApp hBApp = (HBApp) getApplication();

        // Premium and parse state are refreshed before the checks below read them.
        hBApp.premiumCheck();
        hBApp.parseCheck();

        // exit() on another instance sets isFinishing; this instance then finishes without a
        // transition animation.
        if (hBApp.isFinishing) {
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // Consumes the restart request once and hands control to restartApps without running the
        // rest of this method.
        if (hBApp.isRestarting) {
            hBApp.isRestarting = Boolean.FALSE;
            overridePendingTransition(0, 0);
            hBApp.restartApps(this);
            return;
        }
        // The premium sheet opens only when there is no activation, the trial has expired, there
        // is no premium of either kind, silent activation fails and the sheet exists.
        if (!AppUtils.checkActivation(hBApp) && AppUtils.trialExpired && !hBApp.isPremium() && !hBApp.isPremiumForever()
                && !ActivateMelvevel.silentActivate(this) && bottomSheetPremium != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is premium", false).apply();
            setFamGravity(this.bottomSheetPremiumView);
            expandedBottomSheet(bottomSheetPremium);
        }
        // Reattaches running plan checks that onPause detached, so their results can open the
        // event list again.
        for (AsyncTask asyncTask : hBApp.taskList) {
            if (asyncTask instanceof PlanEventsCheck) {
                ((PlanEventsCheck) asyncTask).mContext = this;
            }
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The PIN prompt (dialog 13) comes first until pinEnableAsk is stored. Otherwise templates
        // load while isShowDialog is still true.
        if (!SettingsCache.Companion.getInstance().getBoolean("pinEnableAsk", false) && !AppUtils.isPinEnabled()) {
            showDialog(13);
        } else if (sharedPreferences.getBoolean("isShowDialog", true)) {
            loadTemplates();
        }
        // Independently of the branch above, READ_SMS access with parsing enabled loads templates.
        // Without them both SMS sheets are hidden.
        if (checkSMSReadPermission(this) && hBApp.isParse()) {
            loadTemplates();
        } else {
            hideBottomSheet(bottomSheetRecognize);
            hideBottomSheet(bottomSheetAdded);
            changeFamGravity();
        }
        // instDate is recorded the first time through for codes 1, 6, 7 and 8. gplusShowed3 is set
        // once after the delay unless gplusClicked is set. Errors are only printed.
        if (AppUtils.getCachedStoreCode(this) == 1 || AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 8) {
            try {
                long time = new Date().getTime();
                if (sharedPreferences.contains("instDate")) {
                    time = sharedPreferences.getLong("instDate", new Date().getTime());
                } else {
                    sharedPreferences.edit().putLong("instDate", time).commit();
                }

                // 3 days after installation
                if (!sharedPreferences.getBoolean("gplusClicked", false) && new Date().getTime() > time + 259200000L && !sharedPreferences.getBoolean("gplusShowed3", false)) {
                    sharedPreferences.edit().putBoolean("gplusShowed3", true).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A shared SEND intent goes to PremiumActivity for users without premium, and to the QR
        // reader with the same extras otherwise.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.SEND")) {
            if (!hBApp.isPremium() && !hBApp.isPremiumForever()) {
                startActivity(new Intent(this, PremiumActivity.class));
            } else {
                Intent intent = new Intent(getIntent());
                intent.setClass(this, QReaderActivity.class);
                startActivity(intent);
            }
            // Clearing the action stops the same shared intent from being handled again on the
            // next resume.
            getIntent().setAction(null);
        }
        // Codes 6, 7 and 8 fetch a server message when the notification setting, which defaults to
        // true, allows it. The task itself skips the fetch if the last message was shown less than
        // 6 hours ago.
        if ((AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(this) == 8)
                && SettingsCache.Companion.getInstance().getBoolean(AppUtils.getNotificationChannel(this), true)) {
            this.checkAlertTask = new CheckAlert();
            this.checkAlertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        // The restore notice from onCreate2 is shown on every resume while the field is set.
        Dialog alertDialog = this.customAlert;
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * The postponed plan check starts on the first focus gain while pin_unlocked is true, which is
     * also the default. If the PIN is still locked, it waits for a later focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (this.mShouldRunPlanEventsCheck && z) {
            int darkGray = AppUtils.darkGray;
            if (SettingsCache.Companion.getInstance().getBoolean("pin_unlocked", true)) {
                this.mShouldRunPlanEventsCheck = false;
                new PlanEventsCheck(this, PlanExpensesEventContract.contentUri).execute(new Void[0]);
            }
        }
    }

    /**
     * Cancelled results: 12 (settings) is handled as OK. 14 (sync) runs a media scan of the
     * external storage root. 16 (the expense event list) starts the income plan check and marks a
     * reload. 23 (the income event list) reloads now. 17 is ignored, and other codes go to the
     * base class.
     */
    @Override
    public void resultCancel(Intent intent, Integer num) {
        int intValue = num;
        if (intValue != 12) {
            if (intValue != 14) {
                if (intValue != 23) {
                    if (intValue != 16) {
                        if (intValue != 17) {
                            super.resultCancel(intent, num);
                        }
                        return;
                    }
                    new PlanEventsCheck(this, PlanIncomesEventContract.contentUri).execute(new Void[0]);
                    this.needReload = Boolean.TRUE;
                    return;
                }
                forceReload();
                return;
            }
            MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, new MediaScanListener());
            return;
        }
        resultOk(intent, 12);
    }

    /**
     * A null code recreates the activity. Code 0 refreshes the title on the home layout or
     * recreates elsewhere, then goes to the base class. Code 12 restarts the app only when
     * settings report content changes. Codes 14, 15, 16 and 23 stop here. Code 17 refreshes the
     * title and reruns the plan check on home, and recreates elsewhere. Any other code goes to the
     * base class.
     */
    @Override
    public void resultOk(Intent intent, Integer num) {
        if (num != null) {
            int intValue = num;
            if (intValue != 0) {
                if (intValue == 12) {
                    if (intent != null && intent.getBooleanExtra(SettingsActivity.Companion.getCCHANGES_CONTENT(), false)) {
                        ((HBApp) getApplicationContext()).restartApps(this);
                    }
                    return;
                }
                if (intValue == 23) {
                    return;
                }
                switch (intValue) {
                    case 14:
                    case 15:
                    case 16:
                        return;
                    case 17:
                        if (this.showAtStart.equals("0")) {
                            updateTitle();
                            new PlanEventsCheck(this, PlanExpensesEventContract.contentUri).execute(new Void[0]);
                            return;
                        }
                        Log.d("Main acticity", "recreate3");
                        recreate();
                        return;
                    default:
                        break;
                }
            } else if (this.showAtStart.equals("0")) {
                updateTitle();
            } else {
                Log.d("Main acticity", "recreate2");
                recreate();
            }
            super.resultOk(intent, num);
            return;
        }
        Log.d("Main acticity", "recreate1");
        recreate();
    }

    /**
     * Fetches at most one server message per window of more than 5 hours and shows it as HTML in a
     * bottom sheet dialog. alertDate is written only after a message is shown, so a failed or
     * empty fetch is retried on the next resume.
     */
    @SuppressLint("SimpleDateFormat")
    public class CheckAlert extends AsyncTask<Void, Void, String> {
        private CheckAlert() {
        }

        /**
         * True when alertDate is absent or more than 5 whole hours from now in either direction.
         * The difference is truncated to hours, so a gap of 5 h 59 min counts as 5 and skips the
         * fetch, and abs covers a clock set backwards.
         */
        private boolean isNeedCheckAlert() {
            Calendar instance = Calendar.getInstance(Locale.getDefault());
            Calendar instance2 = Calendar.getInstance(Locale.getDefault());
            if (!PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).contains("alertDate")) {
                return true;
            }
            instance2.setTimeInMillis(PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).getLong("alertDate", instance.getTimeInMillis()));
            return TimeUnit.MILLISECONDS.toHours(Math.abs(instance.getTimeInMillis() - instance2.getTimeInMillis())) > 5L;
        }

        @Override
        public String doInBackground(Void... voidArr) {
            if (PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).contains("dateToday")) {
                PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).edit().remove("dateToday").apply();
            }
            if (!isNeedCheckAlert()) {
                return null;
            }
            try {
                // When activation succeeds, trialDaysLeft of zero or more sends premium=1 and
                // forever=0, and a negative value sends forever=1 and premium=0. Without
                // activation the app's own premium flags are sent.
                int premium;
                int premiumForever;
                if (AppUtils.checkActivation((HBApp) MelveVelActivity.this.getApplication())) {
                    if (AppUtils.trialDaysLeft >= 0) {
                        premium = 1;
                        premiumForever = 0;
                    } else {
                        premiumForever = 1;
                        premium = 0;
                    }
                } else {
                    premiumForever = ((HBApp) MelveVelActivity.this.getApplicationContext()).isPremiumForever() ? 1 : 0;
                    premium = ((HBApp) MelveVelActivity.this.getApplicationContext()).isPremium() ? 1 : 0;
                }
                URL url;
                // Code 7 formats the request URL from a different resource template; both
                // templates receive the forever flag and the premium flag in that order.
                if (AppUtils.getCachedStoreCode(MelveVelActivity.this) == 7) {
                    url = new URL(MelveVelActivity.this.getString(2131886196, Integer.valueOf(premiumForever), Integer.valueOf(premium)));
                } else {
                    url = new URL(MelveVelActivity.this.getString(2131886195, Integer.valueOf(premiumForever), Integer.valueOf(premium)));
                }
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                // Only the first response line is read; it must be a JSON array, and the first
                // element's text becomes the message. Any network or parse error, or a null line,
                // returns null, which shows nothing.
                String line = new BufferedReader(reader).readLine();
                JsonElement json = JsonParser.parseReader(new StringReader(line));
                return new Gson().fromJson(json.getAsJsonArray().get(0), AlertModel.class).getText();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Skips when the activity is finishing or destroyed or the text is empty.
         * LinkMovementMethod makes links inside the HTML clickable. On API 24 and later
         * FROM_HTML_MODE_LEGACY is passed explicitly.
         */
        @Override
        public void onPostExecute(String str) {
            Activity activity = MelveVelActivity.this;
            if (!activity.isFinishing() && !activity.isDestroyed() && str != null && !str.isEmpty()
                    && !MelveVelActivity.this.isFinishing()) {
                int theme = ((HBApp) MelveVelActivity.this.getApplication()).isBlackTheme() ? 2131951922 : 2131951923;
                BottomSheetDialog dialog = new BottomSheetDialog(MelveVelActivity.this, theme);
                dialog.setContentView(2131492956);
                TextView textView = (TextView) dialog.findViewById(2131297285);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str));
                dialog.show();
                PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).edit().putLong("alertDate", Calendar.getInstance(Locale.getDefault()).getTimeInMillis()).apply();
            }
        }
    }

    /**
     * Rebuilds the event table for one plan type. It deletes all events, then for each plan dated
     * today or earlier inserts an event for every due occurrence up to today, and records the
     * plan's next date in a Bundle under the key _id plus the plan id. The constructor shows a
     * ProgressDialog, so the task must be created on the UI thread. It joins the app's taskList so
     * onPause and onResume can detach and reattach mContext.
     */
    public static class PlanEventsCheck extends AsyncTask<Void, Void, Bundle> {
        /**
         * Null while the activity is paused; both doInBackground and onPostExecute check it before
         * using it.
         */
        public MelveVelActivity mContext;
        private final Uri contentUri;
        private final ProgressDialog mDialog1;
        private final HBApp app;

        @SuppressLint("ApplySharedPref")
        public PlanEventsCheck(MelveVelActivity melveVelActivity, Uri uri) {
            // Only the expense run records the time of the check.
            if (uri.equals(PlanExpensesEventContract.contentUri)) {
                PreferenceManager.getDefaultSharedPreferences(melveVelActivity).edit().putLong("LAST_PLANEVENTS_CHECK", new Date().getTime()).commit();
            }
            this.mContext = melveVelActivity;
            this.contentUri = uri;
            this.mDialog1 = new ProgressDialog(melveVelActivity);
            this.mDialog1.setMessage(melveVelActivity.getText(2131886846));
            this.mDialog1.setProgressStyle(0);
            // If the progress dialog cannot be shown, the failure is printed and the task still
            // runs.
            try {
                this.mDialog1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.app = (HBApp) this.mContext.getApplication();
            this.app.taskList.add(this);
        }

        @Override
        public Bundle doInBackground(Void... voidArr) {
            // Read once into a local, so the rest of the background work uses one context even if
            // onPause clears the field meanwhile.
            Context mContext = this.mContext;
            if (mContext == null) {
                return null;
            }
            Uri contentUri = this.contentUri;
            String[] strArr = PlanEventListFragment.EXPENSE_PROJECTION;
            Calendar utcTodayCalendar = AppUtils.getUtcTodayCalendar();
            boolean equals = contentUri.equals(PlanExpensesEventContract.contentUri);
            Cursor query;
            try {
                // Plan dates are stored in Unix seconds, so today's date from getUtcTodayCalendar
                // is divided by 1000 to select plans due up to today.
                long time = utcTodayCalendar.getTime().getTime() / 1000L;
                query = mContext.getContentResolver().query(equals ? PlanExpensesContract.contentUri : PlanIncomesContract.contentUri, PlanEventListFragment.PLAN_PROJECTION, "MyDate<=" + time, null, null);
                // All events are deleted before they are rebuilt. If the query or the delete
                // throws, null is returned, and onPostExecute treats that like finding no events.
                mContext.getContentResolver().delete(contentUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Bundle bundle = new Bundle();
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        // Column positions follow PLAN_PROJECTION: 0 plan id, 1 category, 2 note,
                        // 3 account, 4 money, 5 date in seconds, 6 unit, 7 period, 8 quantity, 9
                        // weekday mask, 10 currency.
                        int period = query.getInt(7);
                        int weekDays = query.getInt(9);
                        java.sql.Date date = new java.sql.Date(query.getLong(5) * 1000L);
                        // The clone keeps the zone of today's calendar, so day arithmetic and the
                        // comparison with today use the same zone.
                        Calendar calendar = (Calendar) utcTodayCalendar.clone();
                        calendar.setTime(date);
                        int dayOfWeek = calendar.get(7);
                        // bit of the day of week, Monday first
                        int dayMask;
                        // Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and this maps
                        // it to bits from Monday 1 to Sunday 64. Only period 1 filters by weekday;
                        // other periods use mask 0, which passes the filter test for any weekDays
                        // value.
                        if (period == 1) {
                            dayMask = dayOfWeek == 2 ? 1 : dayOfWeek == 3 ? 2 : dayOfWeek == 4 ? 4 : dayOfWeek == 5 ? 8 : dayOfWeek == 6 ? 16 : dayOfWeek == 7 ? 32 : dayOfWeek == 1 ? 64 : 0;
                        } else {
                            dayMask = 0;
                        }
                        // The body runs before the date test, so each selected plan writes at
                        // least one event. For example, a weekly plan dated 10 days ago writes
                        // events at -10 and -3 days and records the date 4 days ahead.
                        do {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("Account", Long.valueOf(query.getLong(3)));
                            contentValues.put("Category", Long.valueOf(query.getLong(1)));
                            contentValues.put("Money", Double.valueOf(query.getDouble(4)));
                            contentValues.put("MyDate", Long.valueOf(calendar.getTime().getTime() / 1000L));
                            contentValues.put("Quantity", Double.valueOf(query.getDouble(8)));
                            contentValues.put("NumCurrency", Long.valueOf(query.getLong(10)));
                            if (query.isNull(6)) {
                                contentValues.putNull("Unit");
                            } else {
                                contentValues.put("Unit", Long.valueOf(query.getLong(6)));
                            }
                            if (query.isNull(2)) {
                                contentValues.putNull("Note");
                            } else {
                                contentValues.put("Note", query.getString(2));
                            }
                            // An event is written only if the plan's weekday mask contains the
                            // current day's bit. With weekDays 31 (Monday to Friday), Wednesday's
                            // 4 passes and Saturday's 32 does not.
                            if ((dayMask & weekDays) == dayMask) {
                                mContext.getContentResolver().insert(contentUri, contentValues);
                            }
                            // Period 0 is a one-off: its single event is written and the bundle
                            // gets 0 as its next date.
                            if (period == 0) {
                                bundle.putLong("_id" + query.getString(0), 0L);
                                break;
                            }
                            // Field 6 is DAY_OF_YEAR, so a daily plan steps one day and recomputes
                            // the weekday bit. Period 7 adds one WEEK_OF_MONTH, -30 one MONTH, -91
                            // three months and -365 one YEAR. Any other value adds that many days.
                            if (period == 1) {
                                calendar.add(6, 1);
                                int nextDay = calendar.get(7);
                                dayMask = nextDay == 2 ? 1 : nextDay == 3 ? 2 : nextDay == 4 ? 4 : nextDay == 5 ? 8 : nextDay == 6 ? 16 : nextDay == 7 ? 32 : nextDay == 1 ? 64 : 0;
                            } else if (period == 7) {
                                calendar.add(4, 1);
                            } else if (period == -30) {
                                calendar.add(2, 1);
                            } else if (period == -91) {
                                calendar.add(2, 3);
                            } else if (period == -365) {
                                calendar.add(1, 1);
                            } else {
                                calendar.add(6, period);
                            }
                            // The next date is recorded, in seconds, only once the step has moved
                            // past today, which is also when the loop ends.
                            if (calendar.compareTo(utcTodayCalendar) > 0) {
                                bundle.putLong("_id" + query.getString(0), calendar.getTime().getTime() / 1000L);
                            }
                        } while (calendar.compareTo(utcTodayCalendar) <= 0);
                    }
                } finally {
                    query.close();
                }
            }
            try {
                // If the rebuild left no events, null is returned so no list opens. A null cursor
                // still returns the bundle.
                Cursor events = mContext.getContentResolver().query(contentUri, PlanEventListFragment.EXPENSE_PROJECTION, null, null, null);
                if (events != null) {
                    if (events.getCount() == 0) {
                        events.close();
                        return null;
                    }
                    events.close();
                }
                return bundle;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * With events, it opens OperationListActivity with code 16 for expenses or 23 for incomes
         * and passes the next-date bundle; a cancelled 16 later starts the income run through
         * resultCancel. With no events, an expense run chains straight to an income run, and an
         * income run reloads the list if needReload is set.
         */
        @Override
        public void onPostExecute(Bundle bundle) {
            try {
                Dialog mDialog1 = this.mDialog1;
                if (mDialog1 != null) {
                    mDialog1.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removed from taskList first, so onPause and onResume stop changing its context.
            this.app.taskList.remove(this);
            if (this.mContext != null) {
                if (bundle != null) {
                    if (this.contentUri.equals(PlanExpensesEventContract.contentUri)) {
                        this.mContext.launchSubActivity(OperationListActivity.class, 16, null, PlanExpensesEventContract.contentUri, new Intent(this.mContext, OperationListActivity.class).putExtra("changes", bundle).putExtra("premium", bundle));
                    } else {
                        this.mContext.launchSubActivity(OperationListActivity.class, 23, null, PlanIncomesEventContract.contentUri, new Intent(this.mContext, OperationListActivity.class).putExtra("changes", bundle).putExtra("premium", bundle));
                    }
                } else if (this.contentUri.equals(PlanExpensesEventContract.contentUri)) {
                    new PlanEventsCheck(this.mContext, PlanIncomesEventContract.contentUri).execute(new Void[0]);
                } else if (this.mContext.needReload) {
                    this.mContext.forceReload();
                }
            }
        }
    }

    /**
     * Reads a plain-text version file, compares it with the installed versionName and then offers
     * either to install an APK that is already downloaded or to download one. onPreExecute reads
     * string resources to build the URLs, so the task must be executed from the UI thread.
     */
    public class CheckUpdate extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Comes from the execute argument: TRUE for the manual menu check, which then also reports
         * when the app is already current.
         */
        private boolean showLatest = false;
        private String ver = null;
        private String verMajor = null;
        private String updateurl = "";
        private String lastapkurl = "";
        private String update_apk_manual = "";
        private boolean major = false;

        private CheckUpdate() {
        }

        private void onInstallButtonClick(String path, View view) {
            MelveVelActivity.this.getInstallButtonClickListener(path);
        }

        /**
         * uriForUpdate is set before the backup, because onActivityResult for request 200 and
         * LoadApkOrOpenBrowser both read it. After the toast, the download starts, and the update
         * sheet is hidden in either case.
         */
        private void onUpdateButtonClick(View view) {
            MelveVelActivity.this.uriForUpdate = Uri.parse(this.lastapkurl);
            if (MelveVelActivity.this.createBackupFileBeforeUpdate()) {
                MelveVelActivity.this.showToast(MelveVelActivity.this.getString(2131886476));
                new LoadApkOrOpenBrowser().execute(new Void[0]);
            }
            MelveVelActivity.this.changeFamGravity();
            MelveVelActivity.hideBottomSheet(MelveVelActivity.bottomSheetUpdate);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both URLs are resource templates filled with the installed major version, so each
            // major version reads its own update file.
            this.verMajor = AppUtils.getMajorVersion(MelveVelActivity.this);
            this.updateurl = String.format(MelveVelActivity.this.getText(2131887106).toString(), this.verMajor);
            this.lastapkurl = String.format(MelveVelActivity.this.getText(2131887098).toString(), this.verMajor);
            this.update_apk_manual = MelveVelActivity.this.getText(2131887099).toString();
        }

        @Override
        public Boolean doInBackground(Boolean... boolArr) {
            boolean z = false;
            if (boolArr != null && boolArr.length > 0) {
                this.showLatest = boolArr[0];
            }
            try {
                PackageInfo packageInfo = MelveVelActivity.this.getPackageManager().getPackageInfo(MelveVelActivity.this.getPackageName(), 0);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(this.updateurl).openStream()));
                String str = "";
                int i = 0;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    str = str + "\n" + readLine;
                    if (i == 1) {
                        this.ver = readLine;
                    }
                    if (i == 2) {
                        this.ver = this.ver + "." + readLine;
                    }
                    if (i == 3) {
                        this.ver = this.ver + "." + readLine;
                        MelveVelActivity.this.newBuildVersion = readLine;
                    }
                    i++;
                }
                // An update is reported only when the installed versionName compares lower than
                // ver. A new version outside the current major also sets major.
                if (packageInfo != null && this.ver != null && compareVersions(packageInfo.versionName, this.ver) < 0) {
                    if (!this.ver.startsWith(this.verMajor + ".")) {
                        this.major = true;
                    }
                    z = true;
                }
                Log.i("MelveVel", "Update info: " + str);
            } catch (SecurityException | PackageManager.NameNotFoundException | IOException e) {
                e.printStackTrace();
            }
            return z;
        }

        /** Compares dotted versions part by part as numbers, so 1.9 is older than 1.10. */
        private int compareVersions(String a, String b) {
            // Non-digits are removed and "0" is prefixed, so an empty part parses as 0; a missing
            // part also counts as 0. Thus 8.2 equals 8.2.0, and 8.2.3-beta compares as 8.2.3.
            String[] x = a.split("\\."), y = b.split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int d = Long.compare(i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0,
                        i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0);
                if (d != 0) return d;
            }
            return 0;
        }

        /**
         * If an update exists and a newer APK is already in the update folder, the install sheet
         * is offered with the path saved in destenitionApk. Otherwise the update sheet gets the
         * download listener. With no update, a manual check shows the already-current message, and
         * the update sheet view is hidden. Errors are printed.
         */
        @Override
        public void onPostExecute(Boolean bool) {
            try {
                if (bool) {
                    if (MelveVelActivity.this.isApkExists()) {
                        String string = PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).getString("destenitionApk", "");
                        MelveVelActivity.this.initBottomSheetInstall(view -> onInstallButtonClick(string, view));
                        MelveVelActivity.this.setFamGravity(MelveVelActivity.this.bottomSheetInstallView);
                        MelveVelActivity.this.expandedBottomSheet(MelveVelActivity.bottomSheetInstall);
                        return;
                    }
                    MelveVelActivity.this.initBottomSheetUpdate(this::onUpdateButtonClick);
                    MelveVelActivity.this.setFamGravity(MelveVelActivity.this.bottomSheetUpdateView);
                    MelveVelActivity.this.expandedBottomSheet(MelveVelActivity.bottomSheetUpdate);
                    return;
                }
                if (this.showLatest) {
                    new AlertDialog.Builder(MelveVelActivity.this).setMessage(2131887102)
                            .setNeutralButton(2131886787, null).show().setOwnerActivity(MelveVelActivity.this);
                }
                MelveVelActivity.this.bottomSheetUpdateView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs VACUUM on a provider that the caller has already connected, disconnects it, waits one
     * second, then dismisses the dialog and runs the optional callback on the UI thread. The
     * dialog is shown in the constructor, so the task must be created on the UI thread.
     */
    public static class PackDBTask extends AsyncTask<MelveVelProvider, Void, Long> {
        Function0<Unit> onPostExecute;
        ProgressDialog progressDialog;

        public PackDBTask(Context context, Function0<Unit> onPostExecute) {
            this.onPostExecute = onPostExecute;
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setIcon(android.R.drawable.ic_dialog_info);
            // The dialog is not cancelable, so the user cannot leave it while the vacuum runs.
            this.progressDialog.setTitle(2131886682);
            this.progressDialog.setMessage(context.getText(2131886693));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Long doInBackground(MelveVelProvider... melveVelProviderArr) {
            // VACUUM rewrites the whole SQLite file to reclaim free pages, and the first provider
            // passed in must already be connected.
            melveVelProviderArr[0].dbHelper.getWritableDatabase().execSQL("vacuum");
            melveVelProviderArr[0].disconnectDatabase();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return 1L;
        }

        @Override
        public void onPostExecute(Long l) {
            super.onPostExecute(l);
            try {
                this.progressDialog.dismiss();
                Function0<Unit> onPostExecute = this.onPostExecute;
                if (onPostExecute != null) {
                    onPostExecute.invoke();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the page at uriForUpdate line by line. The first line containing apk^ yields the
     * download URL with the marker removed, which onPostExecute queues with DownloadManager. A
     * line with www^ opens that address in a viewer instead.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class LoadApkOrOpenBrowser extends AsyncTask<Void, Void, String> {
        private LoadApkOrOpenBrowser() {
        }

        @Override
        public String doInBackground(Void... voidArr) {
            URL url;
            try {
                // A malformed uriForUpdate ends the task with null, so no download starts.
                url = new URL(MelveVelActivity.this.uriForUpdate.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        return null;
                    }
                    // Only the marker text is removed, so anything else on the line stays in the
                    // returned URL.
                    if (readLine.contains("apk^")) {
                        String replace = readLine.replace("apk^", "");
                        bufferedReader.close();
                        return replace;
                    }
                    // The viewer is started from the background thread; reading then continues.
                    if (readLine.contains("www^")) {
                        String replace2 = readLine.replace("www^", "");
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(replace2));
                        bufferedReader.close();
                        MelveVelActivity.this.startActivity(intent);
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint({"WrongConstant"})
        @RequiresApi
        public void onPostExecute(String str) {
            // Nothing happens unless doInBackground found an apk^ line.
            if (str != null) {
                try {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The completion receiver is registered only on API 26 and later. API 33 and
                    // later require an export flag, and RECEIVER_EXPORTED lets the download
                    // manager's broadcast reach it.
                    if (sdkInt >= 26) {
                        if (sdkInt >= 33) {
                            MelveVelActivity melveVelActivity = MelveVelActivity.this;
                            melveVelActivity.registerReceiver(melveVelActivity.onComplete, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED);
                        } else {
                            MelveVelActivity melveVelActivity2 = MelveVelActivity.this;
                            melveVelActivity2.registerReceiver(melveVelActivity2.onComplete, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                        }
                    }
                    // The update folder is created if missing, or emptied if it exists, so
                    // isApkExists later finds only the new download.
                    String str2 = SettingsCache.Companion.getInstance().getString("backupPath", AppUtils.getExternalAppDir(MelveVelActivity.this)) + "/update";
                    File file = new File(str2);
                    if (!file.exists()) {
                        file.mkdirs();
                    } else {
                        File[] files = file.listFiles();
                        Objects.requireNonNull(files);
                        for (File file2 : files) {
                            file2.delete();
                        }
                    }
                    // The target name comes from newBuildVersion. The full path is saved as
                    // destenitionApk so a later CheckUpdate can offer to install the same file
                    // without downloading it again.
                    String str3 = str2 + "/" + MelveVelActivity.this.getNameForApkFile(MelveVelActivity.this.newBuildVersion);
                    Uri parse = Uri.parse("file://" + str3);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(str));
                    request.setDestinationUri(parse);
                    PreferenceManager.getDefaultSharedPreferences(MelveVelActivity.this).edit().putString("destenitionApk", str3).apply();
                    ((DownloadManager) MelveVelActivity.this.getSystemService("download")).enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
